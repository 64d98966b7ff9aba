package pelritro.busminderdriver.Database.TrafficLights;

import androidx.room.RoomDatabase;
import app.trafficlights.TrafficLightDao;

/**
 * Data-access entry point for the traffic_lights table.
 */
public abstract class TrafficLightsDatabase extends RoomDatabase {
    public abstract TrafficLightDao trafficLightDao();
}
