package app.triplatecategory;

/**
 * One stored late category, mirroring the TripLateCategory sync response; reasonsJson holds its
 * late reasons as a JSON array text. id keys update and delete.
 */
public final class TripLateCategory2 {
    public int id;
    public String name;
    public int schoolId;
    public int domainId;
    public String reasonsJson;

    public TripLateCategory2(int id, String name, int schoolId, int domainId, String reasonsJson) {
        this.id = id;
        this.name = name;
        this.schoolId = schoolId;
        this.domainId = domainId;
        this.reasonsJson = reasonsJson;
    }
}
