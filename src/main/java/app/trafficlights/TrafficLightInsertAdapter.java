/*
 * Supplies the INSERT statement and bindings Room uses to add one traffic light row covering all
 * 14 columns. The statement uses OR ABORT, so a constraint conflict fails the insert instead of
 * replacing the stored row, and the surrounding transaction is not committed.
 */
package app.trafficlights;


import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds a TrafficLight to the insert statement. Each position number must match the column and
 * placeholder order in createQuery().
 */
public final class TrafficLightInsertAdapter extends EntityInsertionAdapter {
  public TrafficLightInsertAdapter(TrafficLightsDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR ABORT INTO `traffic_lights` (`trafficLightId`,`tripId`,`apiUrl`,`encodedPolygon`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`bearing`,`startDistanceFrom`,`endDistanceFrom`,`updateSeconds`,`lateSeconds`,`passengerCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object entity) {
    TrafficLight myEntity = (TrafficLight) entity;
    stmt.bindLong(1, myEntity.trafficLightId);
    stmt.bindLong(2, myEntity.tripId);
    // The two text fields may be null, so they go through bindNull and bindString is only given
    // non-null values.
    if (myEntity.apiUrl == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, myEntity.apiUrl);
    }
    if (myEntity.encodedPolygon == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, myEntity.encodedPolygon);
    }
    // Coordinates bind as doubles and the integer fields widen to long through bindLong; positions
    // 5 to 14 follow the column list in createQuery.
    stmt.bindDouble(5, myEntity.startLatitude);
    stmt.bindDouble(6, myEntity.startLongitude);
    stmt.bindDouble(7, myEntity.endLatitude);
    stmt.bindDouble(8, myEntity.endLongitude);
    stmt.bindLong(9, myEntity.bearing);
    stmt.bindLong(10, myEntity.startDistanceFrom);
    stmt.bindLong(11, myEntity.endDistanceFrom);
    stmt.bindLong(12, myEntity.updateSeconds);
    stmt.bindLong(13, myEntity.lateSeconds);
    stmt.bindLong(14, myEntity.passengerCount);
  }
}
