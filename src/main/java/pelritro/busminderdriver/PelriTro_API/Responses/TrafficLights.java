package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Traffic-light section with start and end points. Unset coordinates read 0.0, which is a real
 * location, so a missing point cannot be told apart by value alone.
 */
public class TrafficLights {

    @b_2("LateSeconds")
    private int lateSeconds;
    public int getLateSeconds(){
        return lateSeconds;
    }

    @b_2("PassengerCount")
    private int passengerCount;
    public int getPassengerCount(){
        return passengerCount;
    }

    @b_2("StartLatitude")
    private double startLatitude;
    public double getStartLatitude(){
        return startLatitude;
    }

    @b_2("StartLongitude")
    private double startLongitude;
    public double getStartLongitude() {
        return startLongitude;
    }

    @b_2("EndLatitude")
    private double endLatitude;
    public double getEndLatitude(){
        return endLatitude;
    }

    @b_2("EndLongitude")
    private double endLongitude;
    public double getEndLongitude(){
        return endLongitude;
    }

    /**
     * Kept as an encoded string; no decoding happens in this class.
     */
    @b_2("EncodedArea")
    private String encodedRegion;
    public String getEncodedRegion(){
        return encodedRegion;
    }

    @b_2("StartDistanceFrom")
    private int startDistanceFrom;
    public int getStartDistanceFrom(){
        return startDistanceFrom;
    }

    @b_2("EndDistanceFrom")
    private int endDistanceFrom;
    public int getEndDistanceFrom(){
        return endDistanceFrom;
    }

    /**
     * Plain int with no range check applied here.
     */
    @b_2("Bearing")
    private int bearing;
    public int getBearing(){
        return this.bearing;
    }

    @b_2("TrafficLightsId")
    private int trafficLightId;
    public int getTrafficLightId(){
        return this.trafficLightId;
    }

    @b_2("UpdateSeconds")
    private int updateSeconds;
    public int getUpdateSeconds(){
        return this.updateSeconds;
    }

    @b_2("TripId")
    private int tripId;
    public int getTripId(){
        return this.tripId;
    }

    @b_2("ApiUrl")
    private String apiUrl;
    public String getApiUrl(){
        return apiUrl;
    }
}
