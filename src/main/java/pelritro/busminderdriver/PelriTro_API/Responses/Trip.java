/*
 * Holds one trip: its type and schedule type, start and end coordinates, description, tag prompt
 * and font sizes, logo and GPX addresses, and its timetable id and name. Three fields have initial
 * values (desto, school and tripScheduleTypeId), and these are kept only when their key is absent.
 * getSchool and getName turn a null into an empty string, so callers can use those two without
 * null checks; the other string getters can return null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class Trip {
    /**
     * The three constants are 1, 2 and 3. tripScheduleTypeId starts at 3, the same value as
     * TRIP_ANYTIME.
     */
    public static final int TRIP_MORNING = 1;
    public static final int TRIP_AFTERNOON = 2;
    public static final int TRIP_ANYTIME = 3;

    /**
     * desto keeps its initial value only when "Desto" is absent. Unlike getSchool, getDesto has no
     * null fallback, so an explicit JSON null comes back as null.
     */
    @SerializedName("Desto")
    private String desto = "7880";
    public String getDesto() {
        return desto;
    }

    @SerializedName("School")
    private String school = "";
    public String getSchool() {
        return school == null ? "" : school;
    }

    @SerializedName("StartLat")
    private double startLat;
    public double getStartLat() {
        return startLat;
    }

    @SerializedName("StartLong")
    private double startLong;
    public double getStartLong() {
        return startLong;
    }

    @SerializedName("EndLat")
    private double endLat;
    public double getEndLat() {
        return endLat;
    }

    @SerializedName("EndLong")
    private double endLong;
    public double getEndLong() {
        return endLong;
    }

    @SerializedName("TripTypeId")
    private int tripTypeId;
    public int getTripTypeId() {
        return tripTypeId;
    }

    @SerializedName("Description")
    private String description;
    public String getDescription() {
        return description;
    }

    @SerializedName("SchoolLogoUrl")
    private String schoolLogoUrl;
    public String getSchoolLogoUrl() {
        return schoolLogoUrl;
    }

    @SerializedName("TagPrompt")
    private String tagPrompt;
    public String getTagPrompt() {
        return tagPrompt;
    }

    @SerializedName("TitleFontSize")
    private int titleFontSize;
    public int getTitleFontSize() {
        return titleFontSize;
    }

    @SerializedName("DescriptionFontSize")
    private int descriptionFontSize;
    public int getDescriptionFontSize() {
        return descriptionFontSize;
    }

    @SerializedName("Id")
    private int id;
    public int getId() {
        return id;
    }

    @SerializedName("Name")
    private String name;
    /**
     * Both the null branch and the empty branch return "", so the result is name itself unless
     * name is null. For example, null gives "", "" gives "", and "Run 4" gives "Run 4".
     */
    public String getName() {
        if (name == null){
            return "";
        }else if (name.isEmpty()){
            return "";
        }else {
            return name;
        }
    }

    @SerializedName("TimetableId")
    private int timetableId;
    public int getTimetableId() {
        return timetableId;
    }

    @SerializedName("GPXUrl")
    private String gPXUrl;
    public String getGPXUrl() {
        return gPXUrl;
    }

    @SerializedName("TimetableName")
    private String timetableName;
    public String getTimetableName() {
        return timetableName;
    }

    /**
     * When "TripScheduleTypeId" is missing this stays 3; a value present in the JSON replaces it.
     */
    @SerializedName("TripScheduleTypeId")
    private int tripScheduleTypeId = 3;
    public int getTripScheduleTypeId() {
        return tripScheduleTypeId;
    }
}
