/*
 * Supplies the UPDATE statement and bindings Room uses to overwrite every column of the row
 * matched by trafficLightId. Positions 1 to 14 mirror the insert adapter's column order, and
 * position 15 feeds the WHERE clause.
 */
package app.trafficlights;


import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TrafficLightUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public TrafficLightUpdateAdapter(TrafficLightsDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `traffic_lights` SET `trafficLightId` = ?,`tripId` = ?,`apiUrl` = ?,`encodedPolygon` = ?,`startLatitude` = ?,`startLongitude` = ?,`endLatitude` = ?,`endLongitude` = ?,`bearing` = ?,`startDistanceFrom` = ?,`endDistanceFrom` = ?,`updateSeconds` = ?,`lateSeconds` = ?,`passengerCount` = ? WHERE `trafficLightId` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object entity) {
    TrafficLight myEntity = (TrafficLight) entity;
    // Position 1 rewrites trafficLightId with the same value bound at 15 for the match, so the key
    // does not change; a light with id 5 binds 5 twice.
    stmt.bindLong(1, myEntity.trafficLightId);
    stmt.bindLong(2, myEntity.tripId);
    // Null text fields are bound with bindNull, as in the insert adapter.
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
    // If no row has this id the update affects zero rows and does not throw.
    stmt.bindLong(15, myEntity.trafficLightId);
  }
}
