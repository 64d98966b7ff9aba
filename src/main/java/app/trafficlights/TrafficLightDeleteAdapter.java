package app.trafficlights;

import b1.g_2;

import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

import app.sqlite.e_2;

public final class TrafficLightDeleteAdapter extends g_2 {
  public TrafficLightDeleteAdapter(TrafficLightsDatabase database) {
    super(database);
  }

  @Override
  public final String b() {
    return "DELETE FROM `traffic_lights` WHERE `trafficLightId` = ?";
  }

  /**
   * Only trafficLightId is bound. The entity's other fields do not affect which row is deleted.
   */
  @Override
  public final void c(e_2 stmt, Object entity) {
    TrafficLight myEntity = (TrafficLight) entity;
    stmt.G(1, myEntity.trafficLightId);
  }
}
