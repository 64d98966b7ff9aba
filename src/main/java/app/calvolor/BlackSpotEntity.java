/*
 * Holds one CalvoLor row as public fields that the adapters bind and the DAO reads back;
 * promptText starts as an empty string, not null.
 */
package app.calvolor;

public final class BlackSpotEntity {

    public int spotId;

    public int typeId;

    public String name;

    public String description;

    public double latitude;

    public double longitude;

    public int bearing;

    public double height;

    public int distance;

    public String soundUrl;

    public String promptText = "";

    public String startDate;

    public String endDate;

    public long cachedAt = -1;

    public boolean dirty = false;

    public boolean synced = false;
}
