/*
 * Opens the Room database file db_traffic_lights and stores API traffic light responses in it.
 * save copies each field of a response into a new TrafficLight entity. It hands the entity to an
 * UpsertTrafficLightTask, which inserts or updates it off the calling thread. The task classes
 * reach the DAO through the public database field.
 */
package app.trafficlights;

import android.content.Context;

import androidx.room.Room;

import pelritro.busminderdriver.PelriTro_API.Responses.TrafficLights;
import pelritro.busminderdriver.Database.TrafficLights.TrafficLightsDatabase;

public final class TrafficLightRepository {
    public TrafficLightsDatabase database;


    public TrafficLightRepository(Context context) {
        this.database =Room.databaseBuilder(context,TrafficLightsDatabase.class, "db_traffic_lights").build();
    }

    public final void save(TrafficLights trafficLights){
        TrafficLight trafficLight = new TrafficLight();

        trafficLight.trafficLightId = trafficLights.getTrafficLightId();
        trafficLight.tripId = trafficLights.getTripId();
        trafficLight.apiUrl = trafficLights.getApiUrl();
        // The response's encoded region is stored in the entity's encodedPolygon column.
        trafficLight.encodedPolygon = trafficLights.getEncodedRegion();
        trafficLight.startLatitude = trafficLights.getStartLatitude();
        trafficLight.startLongitude = trafficLights.getStartLongitude();
        trafficLight.endLatitude = trafficLights.getEndLatitude();
        trafficLight.endLongitude = trafficLights.getEndLongitude();
        trafficLight.bearing = trafficLights.getBearing();
        trafficLight.startDistanceFrom = trafficLights.getStartDistanceFrom();
        trafficLight.endDistanceFrom = trafficLights.getEndDistanceFrom();
        trafficLight.updateSeconds = trafficLights.getUpdateSeconds();
        trafficLight.lateSeconds = trafficLights.getLateSeconds();
        trafficLight.passengerCount = trafficLights.getPassengerCount();



        // execute() returns at once, so the row may not be written yet when save returns.
        new UpsertTrafficLightTask(this, trafficLight).execute();
    }
}
