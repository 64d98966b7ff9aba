package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

public class TripLateCategory {
    @b_2("ID")
    public int id;

    @b_2("NM")
    public String name;

    @b_2("SID")
    public int schoolId;

    @b_2("DID")
    public int domainId;

    @b_2("LR")
    public LateReason[] lateReasons;

    /**
     * Stores the lateReasons array reference as given, not a copy, so later changes to that array
     * show through.
     */
    public TripLateCategory(int id ,String name, int schoolId, int domainId, LateReason[] lateReasons){
        this.id = id;
        this.name = name;
        this.schoolId = schoolId;
        this.domainId = domainId;
        this.lateReasons = lateReasons;
    }
}
