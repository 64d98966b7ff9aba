package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

public class Trip {
    /**
     * Values 1, 2 and 3. tripScheduleTypeId below defaults to 3, the same value as TRIP_ANYTIME.
     */
    public static final int TRIP_MORNING = 1;
    public static final int TRIP_AFTERNOON = 2;
    public static final int TRIP_ANYTIME = 3;

    /**
     * Initialized to "7880", a string rather than a number, and used when nothing else is
     * assigned.
     */
    @b_2("Desto")
    private String desto = "7880";
    public String getDesto() {
        return desto;
    }

    /**
     * The getter maps null to an empty string, so callers never see null even if the field is set
     * to null after construction.
     */
    @b_2("School")
    private String school = "";
    public String getSchool() {
        return school == null ? "" : school;
    }

    @b_2("StartLat")
    private double startLat;
    public double getStartLat() {
        return startLat;
    }

    @b_2("StartLong")
    private double startLong;
    public double getStartLong() {
        return startLong;
    }

    @b_2("EndLat")
    private double endLat;
    public double getEndLat() {
        return endLat;
    }

    @b_2("EndLong")
    private double endLong;
    public double getEndLong() {
        return endLong;
    }

    @b_2("TripTypeId")
    private int tripTypeId;
    public int getTripTypeId() {
        return tripTypeId;
    }

    @b_2("Description")
    private String description;
    public String getDescription() {
        return description;
    }

    @b_2("SchoolLogoUrl")
    private String schoolLogoUrl;
    public String getSchoolLogoUrl() {
        return schoolLogoUrl;
    }

    @b_2("TagPrompt")
    private String tagPrompt;
    public String getTagPrompt() {
        return tagPrompt;
    }

    @b_2("TitleFontSize")
    private int titleFontSize;
    public int getTitleFontSize() {
        return titleFontSize;
    }

    @b_2("DescriptionFontSize")
    private int descriptionFontSize;
    public int getDescriptionFontSize() {
        return descriptionFontSize;
    }

    @b_2("Id")
    private int id;
    public int getId() {
        return id;
    }

    /**
     * The getter never returns null: both null and empty give "", and anything else is returned
     * unchanged.
     */
    @b_2("Name")
    private String name;
    public String getName() {
        if (name == null){
            return "";
        }else if (name.isEmpty()){
            return "";
        }else {
            return name;
        }
    }

    @b_2("TimetableId")
    private int timetableId;
    public int getTimetableId() {
        return timetableId;
    }

    @b_2("GPXUrl")
    private String gPXUrl;
    public String getGPXUrl() {
        return gPXUrl;
    }

    @b_2("TimetableName")
    private String timetableName;
    public String getTimetableName() {
        return timetableName;
    }

    @b_2("TripScheduleTypeId")
    private int tripScheduleTypeId = 3;
    public int getTripScheduleTypeId() {
        return tripScheduleTypeId;
    }
}
