/*
 * Supplies the DELETE statement and binding Room uses to remove a traffic light row matched by its
 * trafficLightId. Only that id is bound, so every other field of the passed light is ignored.
 */
package app.trafficlights;


import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TrafficLightDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public TrafficLightDeleteAdapter(TrafficLightsDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `traffic_lights` WHERE `trafficLightId` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object entity) {
    TrafficLight myEntity = (TrafficLight) entity;
    stmt.bindLong(1, myEntity.trafficLightId);
  }
}
