/*
 * Per-bus region settings decoded by Gson: auto end-trip minutes, the region, school and type ids,
 * and Bounds.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class RegionBus {

    @SerializedName("AutoEndTripMinutes")
    private int autoEndTripMinutes;

    /**
     * Bounds stays the raw string from the reply; this class does not parse it.
     */
    @SerializedName("Bounds")
    private String bounds;

    @SerializedName("RegionId")
    private int regionId;

    @SerializedName("SchoolId")
    private int schoolId;

    @SerializedName("TypeId")
    private int typeId;

    public int getAutoEndTripMinutes() { return autoEndTripMinutes; }

    public String getBounds() { return bounds; }

    public int getRegionId() { return regionId; }

    public int getSchoolId() { return schoolId; }

    public int getTypeId() { return typeId; }
}
