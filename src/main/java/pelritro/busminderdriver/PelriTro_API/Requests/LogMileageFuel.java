/*
 * Reports one mileage or fuel entry for a driver: a type id, a reading value, a price, and the
 * time and place it was recorded, under single-letter Gson keys. The values are fixed at
 * construction and have no accessors.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogMileageFuel {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("DI")
    private int driverId;

    @SerializedName("T")
    private int mileageFuelTypeId;

    /**
     * The meaning and unit of value depend on mileageFuelTypeId, and the class itself applies no
     * range or unit check to it or to price.
     */
    @SerializedName("V")
    private double value;

    @SerializedName("P")
    private double price;

    public LogMileageFuel(double latitude, double longitude, long timeMillis, int driverId, int mileageFuelTypeId, double value, double price) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.driverId = driverId;
        this.mileageFuelTypeId = mileageFuelTypeId;
        this.value = value;
        this.price = price;
    }
}
