package pelritro.busminderdriver.PelriTro_API.NextStop;

import json.JsonKey;

/**
 * Route holds the trip path as a string that is already encoded.
 */
public class NextStopStartTrip {

    @JsonKey(value = "TripId")
    private int tripId;

    @JsonKey(value = "TripName")
    private String tripName;

    @JsonKey(value = "ShowMap")
    private boolean showMap;

    @JsonKey(value = "Stops")
    private NextStopStop[] stops;

    @JsonKey(value = "Method")
    public String method;

    @JsonKey(value = "Route")
    public String encodedRoute;

    @JsonKey(value = "Desto")
    public String destoCode;

    /**
     * The argument order differs from the field order: tripName and destoCode come first, and
     * tripId comes after encodedRoute.
     */
    public NextStopStartTrip(String tripName, String destoCode, String encodedRoute, int tripId, boolean showMap, NextStopStop[] stops, String method) {
        this.tripId = tripId;
        this.tripName = tripName;
        this.showMap = showMap;
        this.stops = stops;
        this.method = method;
        this.encodedRoute = encodedRoute;
        this.destoCode = destoCode;
    }
}
