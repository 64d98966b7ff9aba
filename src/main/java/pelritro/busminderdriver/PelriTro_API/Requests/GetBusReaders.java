package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

/**
 * The bus position and the time of asking; RetrofitManager sends them as the LT, LG and TM query
 * parameters of the reader list.
 */
public class GetBusReaders {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    public GetBusReaders(double latitude, double longitude, long timeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
