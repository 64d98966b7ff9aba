/*
 * Holds one late category read from short keys (ID, NM, SID, DID, LR), together with its
 * LateReason array. The fields are public and writable, and the constructor lets code build a
 * category directly without parsing JSON.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class TripLateCategory {
    @SerializedName("ID")
    public int id;

    @SerializedName("NM")
    public String name;

    @SerializedName("SID")
    public int schoolId;

    @SerializedName("DID")
    public int domainId;

    @SerializedName("LR")
    public LateReason[] lateReasons;

    public TripLateCategory(int id ,String name, int schoolId, int domainId, LateReason[] lateReasons){
        this.id = id;
        this.name = name;
        this.schoolId = schoolId;
        this.domainId = domainId;
        this.lateReasons = lateReasons;
    }
}
