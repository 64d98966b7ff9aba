/*
 * A mutable record for one traffic light: its trip, start and end coordinates, bearing, distances,
 * timing values and passenger count, set directly or through the constructors.
 */
package app.trafficlights;

/**
 * One traffic_lights row, mirroring the TrafficLights sync response; trafficLightId keys update
 * and delete, and apiUrl and encodedPolygon may be null.
 */
public final class TrafficLight {

    public int trafficLightId;

    public int tripId;

    public String apiUrl;

    public String encodedPolygon;

    public double startLatitude;

    public double startLongitude;

    public double endLatitude;

    public double endLongitude;

    public int bearing;

    public int startDistanceFrom;

    public int endDistanceFrom;

    public int updateSeconds;

    public int lateSeconds;

    public int passengerCount;

    /**
     * Leaves the numbers at zero and the strings null, for code that fills the fields one by one.
     */
    public TrafficLight() {
    }

    /**
     * Takes thirteen values in field order but skips the polygon, so a light built here has a null
     * encodedPolygon until it is assigned.
     */
    public TrafficLight(int trafficLightId, int tripId, String apiUrl, double startLatitude, double startLongitude, double endLatitude, double endLongitude, int bearing, int startDistanceFrom, int endDistanceFrom, int updateSeconds, int lateSeconds, int passengerCount) {
        this.trafficLightId = trafficLightId;
        this.tripId = tripId;
        this.apiUrl = apiUrl;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.bearing = bearing;
        this.startDistanceFrom = startDistanceFrom;
        this.endDistanceFrom = endDistanceFrom;
        this.updateSeconds = updateSeconds;
        this.lateSeconds = lateSeconds;
        this.passengerCount = passengerCount;
    }
}
