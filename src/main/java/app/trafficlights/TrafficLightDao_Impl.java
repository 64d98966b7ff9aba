package app.trafficlights;

import android.database.Cursor;

import b1.n_2;
import b1.p_2;

import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

/**
 * Holds one adapter per write kind on a single database. findById builds a fresh query on each
 * call.
 */
public final class TrafficLightDao_Impl implements TrafficLightDao {
  public final n_2 database;

  public final TrafficLightInsertAdapter insertAdapter;

  public final TrafficLightDeleteAdapter deleteAdapter;

  public final TrafficLightUpdateAdapter updateAdapter;

  public TrafficLightDao_Impl(TrafficLightsDatabase db) {
    this.database = db;
    this.insertAdapter = new TrafficLightInsertAdapter(db);
    this.deleteAdapter = new TrafficLightDeleteAdapter(db);
    this.updateAdapter = new TrafficLightUpdateAdapter(db);
  }

  @Override
  public final TrafficLight findById(int id) {
    final p_2 _statement = p_2.I(1, "SELECT * FROM traffic_lights WHERE trafficLightId =?");
    int _argIndex = 1;
    _statement.G(_argIndex, id);
    database.b();
    final Cursor _cursor = database.k(_statement);
    try {
      final int _columnTrafficLightId = d1.b_2.a(_cursor, "trafficLightId");
      final int _columnTripId = d1.b_2.a(_cursor, "tripId");
      final int _columnApiUrl = d1.b_2.a(_cursor, "apiUrl");
      final int _columnEncodedPolygon = d1.b_2.a(_cursor, "encodedPolygon");
      final int _columnStartLatitude = d1.b_2.a(_cursor, "startLatitude");
      final int _columnStartLongitude = d1.b_2.a(_cursor, "startLongitude");
      final int _columnEndLatitude = d1.b_2.a(_cursor, "endLatitude");
      final int _columnEndLongitude = d1.b_2.a(_cursor, "endLongitude");
      final int _columnBearing = d1.b_2.a(_cursor, "bearing");
      final int _columnStartDistanceFrom = d1.b_2.a(_cursor, "startDistanceFrom");
      final int _columnEndDistanceFrom = d1.b_2.a(_cursor, "endDistanceFrom");
      final int _columnUpdateSeconds = d1.b_2.a(_cursor, "updateSeconds");
      final int _columnLateSeconds = d1.b_2.a(_cursor, "lateSeconds");
      final int _columnPassengerCount = d1.b_2.a(_cursor, "passengerCount");
      final TrafficLight _result;
      // Only the first matching row is read. With no row the result is null, and
      // UpsertTrafficLightTask relies on that to choose insert.
      if(_cursor.moveToFirst()) {
        int _tmpTrafficLightId = _cursor.getInt(_columnTrafficLightId);
        int _tmpTripId = _cursor.getInt(_columnTripId);
        final java.lang.String _tmpApiUrl;
        // apiUrl and encodedPolygon are the only columns checked for NULL before reading.
        if (_cursor.isNull(_columnApiUrl)) {
          _tmpApiUrl = null;
        } else {
          _tmpApiUrl = _cursor.getString(_columnApiUrl);
        }
        double _tmpStartLatitude = _cursor.getDouble(_columnStartLatitude);
        double _tmpStartLongitude = _cursor.getDouble(_columnStartLongitude);
        double _tmpEndLatitude = _cursor.getDouble(_columnEndLatitude);
        double _tmpEndLongitude = _cursor.getDouble(_columnEndLongitude);
        int _tmpBearing = _cursor.getInt(_columnBearing);
        int _tmpStartDistanceFrom = _cursor.getInt(_columnStartDistanceFrom);
        int _tmpEndDistanceFrom = _cursor.getInt(_columnEndDistanceFrom);
        int _tmpUpdateSeconds = _cursor.getInt(_columnUpdateSeconds);
        int _tmpLateSeconds = _cursor.getInt(_columnLateSeconds);
        int _tmpPassengerCount = _cursor.getInt(_columnPassengerCount);
        // The constructor takes no encodedPolygon, so it is set on the result afterwards. A NULL
        // column leaves it null.
        _result = new TrafficLight(_tmpTrafficLightId,_tmpTripId,_tmpApiUrl,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpBearing,_tmpStartDistanceFrom,_tmpEndDistanceFrom,_tmpUpdateSeconds,_tmpLateSeconds,_tmpPassengerCount);
        final java.lang.String _tmpEncodedPolygon;
        if (_cursor.isNull(_columnEncodedPolygon)) {
          _tmpEncodedPolygon = null;
        } else {
          _tmpEncodedPolygon = _cursor.getString(_columnEncodedPolygon);
        }
        _result.encodedPolygon = _tmpEncodedPolygon;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Q();
    }
  }

  @Override
  public final void delete(TrafficLight light) {
    // database.i() always runs. database.l() is reached only when the adapter call returns without
    // throwing.
    database.b();
    database.c();
    try {
      deleteAdapter.d(light);
      database.l();
    } finally {
      database.i();
    }
  }

  @Override
  public final void update(TrafficLight light) {
    database.b();
    database.c();
    try {
      updateAdapter.d(light);
      database.l();
    } finally {
      database.i();
    }
  }

  @Override
  public final void insert(TrafficLight light) {
    database.b();
    database.c();
    try {
      // A conflicting row makes the OR ABORT insert fail. database.i() still runs and database.l()
      // is skipped.
      insertAdapter.e(light);
      database.l();
    } finally {
      database.i();
    }
  }
}
