/*
 * Message announcing a trip. It carries the trip id and name, a map flag, the NextStopStop array,
 * an encoded route string, a Method string and a Desto code, all under PascalCase keys.
 */
package pelritro.busminderdriver.PelriTro_API.NextStop;

import com.google.gson.annotations.SerializedName;

public class NextStopStartTrip {

    @SerializedName(value = "TripId")
    private int tripId;

    @SerializedName(value = "TripName")
    private String tripName;

    @SerializedName(value = "ShowMap")
    private boolean showMap;

    @SerializedName(value = "Stops")
    private NextStopStop[] stops;

    @SerializedName(value = "Method")
    public String method;

    @SerializedName(value = "Route")
    public String encodedRoute;

    @SerializedName(value = "Desto")
    public String destoCode;

    /**
     * The parameter order differs from the field order: name, Desto code and route come first.
     * Positional calls must follow this order.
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
