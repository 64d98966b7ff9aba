package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LogMileageFuel {

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("TM")
    private long timeMillis;

    /**
     * DI holds a driver id here, while LogInDriver and RegionGpsRequest use DI for direction.
     * Codes only have meaning within their class.
     */
    @b_2("DI")
    private int driverId;

    @b_2("T")
    private int mileageFuelTypeId;

    @b_2("V")
    private double value;

    @b_2("P")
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
