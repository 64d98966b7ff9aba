/*
 * Gson fills this read-only holder from a bus log-in reply: an auth key, bus and trip identifiers,
 * polling and card-timeout periods, GPS broadcast flags, the reader list and a nested bus status
 * object. Nothing is computed here; each getter returns its mapped field unchanged.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class LogInBusResponse {

    @SerializedName("AuthKey")
    private String authKey;

    @SerializedName("BroadcastOnNoMovement")
    private boolean broadcastOnNoMovement;

    @SerializedName("BusId")
    private int busId;

    /**
     * Nested object that Gson decodes as GetBusStatusResponse; it stays null when the key is
     * absent.
     */
    @SerializedName("BusStatusData")
    private GetBusStatusResponse busStatusData;

    @SerializedName("CardTimeoutPeriod")
    private int cardTimeoutPeriod;

    @SerializedName("GpsPollPeriod")
    private int gpsPollPeriod;

    @SerializedName("KeepAlivePollPeriod")
    private int keepAlivePollPeriod;

    /**
     * Stays null, not empty, when the reply has no Readers key, and the getter returns this same
     * array.
     */
    @SerializedName("Readers")
    private String[] readers;

    @SerializedName("Result")
    private ApiResult result;

    @SerializedName("SendGPSOnTripOnly")
    private boolean sendGPSOnTripOnly;

    @SerializedName("TripId")
    private int tripId;

    @SerializedName("TripName")
    private String tripName;

    public String getAuthKey() { return authKey; }

    public boolean getBroadcastOnNoMovement() { return  broadcastOnNoMovement; }

    public int getBusId() { return busId; }

    public GetBusStatusResponse getBusStatusData() { return busStatusData; }

    public int getCardTimeoutPeriod() { return cardTimeoutPeriod; }

    public int getGpsPollPeriod() { return gpsPollPeriod; }

    public int getKeepAlivePollPeriod() { return keepAlivePollPeriod; }

    public String[] getReaders() { return readers; }

    public ApiResult getResult() { return result; }

    public boolean getSendGPSOnTripOnly() { return  sendGPSOnTripOnly; }

    public int getTripId() { return tripId; }

    public String getTripName() { return tripName; }
}
