package app.trafficlights;

import b1.g_2;

import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

import app.sqlite.e_2;

/**
 * Binds a TrafficLight to the insert statement. Each position number must match the column and
 * placeholder order in b().
 */
public final class TrafficLightInsertAdapter extends g_2 {
  public TrafficLightInsertAdapter(TrafficLightsDatabase database) {
    super(database);
  }

  @Override
  public final String b() {
    // OR ABORT makes a constraint conflict fail this statement rather than replace the existing
    // row.
    return "INSERT OR ABORT INTO `traffic_lights` (`trafficLightId`,`tripId`,`apiUrl`,`encodedPolygon`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`bearing`,`startDistanceFrom`,`endDistanceFrom`,`updateSeconds`,`lateSeconds`,`passengerCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void c(e_2 stmt, Object entity) {
    TrafficLight myEntity = (TrafficLight) entity;
    stmt.G(1, myEntity.trafficLightId);
    stmt.G(2, myEntity.tripId);
    // Only apiUrl and encodedPolygon are checked for null, and a null takes its own call.
    if (myEntity.apiUrl == null) {
      stmt.q(3);
    } else {
      stmt.l(3, myEntity.apiUrl);
    }
    if (myEntity.encodedPolygon == null) {
      stmt.q(4);
    } else {
      stmt.l(4, myEntity.encodedPolygon);
    }
    // For these four calls the position comes second, after the value.
    stmt.n(myEntity.startLatitude, 5);
    stmt.n(myEntity.startLongitude, 6);
    stmt.n(myEntity.endLatitude, 7);
    stmt.n(myEntity.endLongitude, 8);
    stmt.G(9, myEntity.bearing);
    stmt.G(10, myEntity.startDistanceFrom);
    stmt.G(11, myEntity.endDistanceFrom);
    stmt.G(12, myEntity.updateSeconds);
    stmt.G(13, myEntity.lateSeconds);
    stmt.G(14, myEntity.passengerCount);
  }
}
