package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LogTripStop {

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("TM")
    private long timeMillis;

    @b_2("TS")
    private int tripStopId;

    @b_2("ST")
    private int tripStopTypeId;

    @b_2("SG")
    private int signalStrength;

    /**
     * tripStopId and tripStopTypeId are adjacent ints, so swapping them still compiles. TS is an
     * int here, while LogOutUser sends TS as a String.
     */
    public LogTripStop(double latitude, double longitude, long timeMillis, int tripStopId, int tripStopTypeId, int signalStrength) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.tripStopId = tripStopId;
        this.tripStopTypeId = tripStopTypeId;
        this.signalStrength = signalStrength;
    }
}
