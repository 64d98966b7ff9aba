package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonField;

public class FixedTag {
    @JsonField("FixedTagId")
    private int fixedTagId;
    @JsonField("TagNumber")
    private String tagNumber;
    @JsonField("SchoolId")
    private int schoolId;

    public int getFixedTagId() {
        return this.fixedTagId;
    }

    public int getSchoolId() {
        return this.schoolId;
    }

    /**
     * Returned upper-cased on each read. The stored value keeps its original case.
     */
    public String getTagNumber() {
        return this.tagNumber.toUpperCase();
    }
}
