/*
 * Implements the traffic light DAO against a Room database with hand-bound SQLite statements. The
 * constructor builds one insert, one delete and one update adapter over the same database. Each
 * write method wraps its adapter call in a transaction that commits only when the call returns
 * normally. findById runs a parameterized SELECT and maps the first row to a TrafficLight, or
 * returns null. It closes the cursor and releases the pooled statement on every exit. Each method
 * calls assertNotSuspendingTransaction before touching the database.
 */
package app.trafficlights;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

public final class TrafficLightDao_Impl implements TrafficLightDao {
  public final RoomDatabase database;

  public final TrafficLightInsertAdapter insertAdapter;

  public final TrafficLightDeleteAdapter deleteAdapter;

  public final TrafficLightUpdateAdapter updateAdapter;

  /**
   * Adapters are created once here and reused by every later call, all bound to the database
   * passed in.
   */
  public TrafficLightDao_Impl(TrafficLightsDatabase db) {
    this.database = db;
    this.insertAdapter = new TrafficLightInsertAdapter(db);
    this.deleteAdapter = new TrafficLightDeleteAdapter(db);
    this.updateAdapter = new TrafficLightUpdateAdapter(db);
  }

  @Override
  public final TrafficLight findById(int id) {
    // acquire borrows a pooled query sized for one argument, which the finally block must release;
    // findById(7) binds 7 to the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM traffic_lights WHERE trafficLightId =?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      // Columns are located by name, so the order SELECT * returns does not matter, and a missing
      // column throws rather than reading the wrong field.
      final int _columnTrafficLightId = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficLightId");
      final int _columnTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _columnApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apiUrl");
      final int _columnEncodedPolygon = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedPolygon");
      final int _columnStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
      final int _columnStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
      final int _columnEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
      final int _columnEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
      final int _columnBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
      final int _columnStartDistanceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "startDistanceFrom");
      final int _columnEndDistanceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "endDistanceFrom");
      final int _columnUpdateSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "updateSeconds");
      final int _columnLateSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSeconds");
      final int _columnPassengerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerCount");
      final TrafficLight _result;
      // Only the first row is read; when no row matches, the result is null instead of an
      // exception.
      if(_cursor.moveToFirst()) {
        int _tmpTrafficLightId = _cursor.getInt(_columnTrafficLightId);
        int _tmpTripId = _cursor.getInt(_columnTripId);
        // The text columns can hold NULL, so they are tested with isNull and mapped to Java null
        // before any getString call.
        final java.lang.String _tmpApiUrl;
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
        _result = new TrafficLight(_tmpTrafficLightId,_tmpTripId,_tmpApiUrl,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpBearing,_tmpStartDistanceFrom,_tmpEndDistanceFrom,_tmpUpdateSeconds,_tmpLateSeconds,_tmpPassengerCount);
        // encodedPolygon is not a constructor argument, so it is set on the built object after
        // construction.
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
      _statement.release();
    }
  }

  @Override
  public final void delete(TrafficLight light) {
    // database.endTransaction() always runs. database.setTransactionSuccessful() is reached only when the adapter call returns without
    // throwing.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the light's trafficLightId and runs the DELETE; a light with no matching row
      // changes zero rows without throwing.
      deleteAdapter.handle(light);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final void update(TrafficLight light) {
    database.assertNotSuspendingTransaction();
    // Same commit-only-on-success pattern as delete, so a failing OR ABORT update leaves the table
    // as it was.
    database.beginTransaction();
    try {
      updateAdapter.handle(light);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final void insert(TrafficLight light) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // A conflicting row makes the OR ABORT insert fail. database.endTransaction() still runs and database.setTransactionSuccessful()
      // is skipped.
      insertAdapter.insert(light);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
