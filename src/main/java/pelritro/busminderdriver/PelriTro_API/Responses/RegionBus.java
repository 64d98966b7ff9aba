package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Bounds arrives as a single string and is returned unparsed.
 */
public class RegionBus {

    @b_2("AutoEndTripMinutes")
    private int autoEndTripMinutes;

    @b_2("Bounds")
    private String bounds;

    @b_2("RegionId")
    private int regionId;

    @b_2("SchoolId")
    private int schoolId;

    @b_2("TypeId")
    private int typeId;

    public int getAutoEndTripMinutes() { return autoEndTripMinutes; }

    public String getBounds() { return bounds; }

    public int getRegionId() { return regionId; }

    public int getSchoolId() { return schoolId; }

    public int getTypeId() { return typeId; }
}
