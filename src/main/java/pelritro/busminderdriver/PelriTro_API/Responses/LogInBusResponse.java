package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Settings returned for a bus log-in. Every field is read-only here; there are no setters, so
 * values stay as received.
 */
public class LogInBusResponse {

    @b_2("AuthKey")
    private String authKey;

    @b_2("BroadcastOnNoMovement")
    private boolean broadcastOnNoMovement;

    @b_2("BusId")
    private int busId;

    @b_2("CardTimeoutPeriod")
    private int cardTimeoutPeriod;

    @b_2("GpsPollPeriod")
    private int gpsPollPeriod;

    @b_2("KeepAlivePollPeriod")
    private int keepAlivePollPeriod;

    @b_2("Readers")
    private String[] readers;

    @b_2("Result")
    private ApiResult result;

    @b_2("SendGPSOnTripOnly")
    private boolean sendGPSOnTripOnly;

    @b_2("TripId")
    private int tripId;

    @b_2("TripName")
    private String tripName;

    public String getAuthKey() { return authKey; }

    public boolean getBroadcastOnNoMovement() { return  broadcastOnNoMovement; }

    public int getBusId() { return busId; }

    public int getCardTimeoutPeriod() { return cardTimeoutPeriod; }

    public int getGpsPollPeriod() { return gpsPollPeriod; }

    public int getKeepAlivePollPeriod() { return keepAlivePollPeriod; }

    /**
     * Returns the held array itself, not a copy, so changes made by a caller show up in this
     * response.
     */
    public String[] getReaders() { return readers; }

    public ApiResult getResult() { return result; }

    public boolean getSendGPSOnTripOnly() { return  sendGPSOnTripOnly; }

    public int getTripId() { return tripId; }

    public String getTripName() { return tripName; }
}
