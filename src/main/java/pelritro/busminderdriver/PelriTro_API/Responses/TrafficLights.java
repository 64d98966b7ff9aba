/*
 * Holds one traffic-light record: start and end coordinates, a distance from each, an encoded
 * area, a bearing, late and update seconds, passenger count, trip and light ids, and an ApiUrl.
 * Two fields are read from differently named keys: encodedRegion from "EncodedArea" and
 * trafficLightId from "TrafficLightsId". Absent keys leave numbers at 0 and strings null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class TrafficLights {

    @SerializedName("LateSeconds")
    private int lateSeconds;
    public int getLateSeconds(){
        return lateSeconds;
    }

    @SerializedName("PassengerCount")
    private int passengerCount;
    public int getPassengerCount(){
        return passengerCount;
    }

    /**
     * The coordinates are doubles, so a missing key reads as 0.0. That is also a valid position,
     * which means a caller cannot tell an absent start point from one at latitude 0 and longitude
     * 0.
     */
    @SerializedName("StartLatitude")
    private double startLatitude;
    public double getStartLatitude(){
        return startLatitude;
    }

    @SerializedName("StartLongitude")
    private double startLongitude;
    public double getStartLongitude() {
        return startLongitude;
    }

    @SerializedName("EndLatitude")
    private double endLatitude;
    public double getEndLatitude(){
        return endLatitude;
    }

    @SerializedName("EndLongitude")
    private double endLongitude;
    public double getEndLongitude(){
        return endLongitude;
    }

    @SerializedName("EncodedArea")
    private String encodedRegion;
    public String getEncodedRegion(){
        return encodedRegion;
    }

    @SerializedName("StartDistanceFrom")
    private int startDistanceFrom;
    public int getStartDistanceFrom(){
        return startDistanceFrom;
    }

    @SerializedName("EndDistanceFrom")
    private int endDistanceFrom;
    public int getEndDistanceFrom(){
        return endDistanceFrom;
    }

    @SerializedName("Bearing")
    private int bearing;
    public int getBearing(){
        return this.bearing;
    }

    @SerializedName("TrafficLightsId")
    private int trafficLightId;
    public int getTrafficLightId(){
        return this.trafficLightId;
    }

    @SerializedName("UpdateSeconds")
    private int updateSeconds;
    public int getUpdateSeconds(){
        return this.updateSeconds;
    }

    @SerializedName("TripId")
    private int tripId;
    public int getTripId(){
        return this.tripId;
    }

    @SerializedName("ApiUrl")
    private String apiUrl;
    public String getApiUrl(){
        return apiUrl;
    }
}
