package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

import facility.db.FacilityRecord;

/**
 * Holds the data read when a trip starts. Array fields with no initializer stay null if never
 * assigned, so callers must check them. Only route, school position, stops, trip length, prompts,
 * regions and voice segments have setters.
 */
public class StartTripResponse {

    @b_2("Absent")
    private int[] absent;

    @b_2("AlertDistance")
    private int alertDistance;

    @b_2("Alerts")
    private Alert[] alerts;

    @b_2("BehaviourTypes")
    private String[] behaviourTypes;

    @b_2("Assigned")
    private int[] assigned;

    @b_2("BusAppSettings")
    private AppSetting[] busAppSettings;

    @b_2("SchoolAppSettings")
    private AppSetting[] schoolAppSettings;

    @b_2("TripAppSettings")
    private AppSetting[] tripAppSettings;

    @b_2("CustomerUrl")
    private String customerUrl;

    @b_2("CustmerUrlType")
    private String custmerUrlType;

    @b_2("DistanceCheckType")
    private int distanceCheckType;

    @b_2("DangerImageUrl")
    private String dangerImageUrl;

    /**
     * Starts as an empty string rather than null. The same applies to destination and tripCode.
     */
    @b_2("DESTO")
    private String destoCode = "";

    @b_2("DEST")
    private String destination = "";

    @b_2("DV")
    private Diversion[] diversions;

    @b_2("Drivers")
    private String[] drivers;

    @b_2("Errors")
    private java.lang.Error[] errors;

    @b_2("FAC")
    private FacilityRecord[] facilities;

    @b_2("FastStudentTag")
    private boolean fastStudentTag;

    @b_2("FastStudentTagFailedTemplate")
    private String fastStudentTagFailedTemplate;

    @b_2("FastStudentTagOKTemplate")
    private String fastStudentTagOKTemplate;

    @b_2("InformationImageUrl")
    private String informationImageUrl;

    /**
     * Public with no getter, so other code reads and writes it directly. The same applies to
     * tripName.
     */
    @b_2("Method")
    public String method;

    @b_2("MinimumPinSearchCharacters")
    private int minimumPinSearchCharacters;

    @b_2("MaximumPartialPinSearchResultsCount")
    private int maximumPartialPinSearchResultsCount;

    /**
     * Defaults to 200 only while the field is never assigned. Unlike tripLength, a stored 0 is
     * returned as 0.
     */
    @b_2("OffRouteDistance")
    private int offRouteDistance = 200;

    @b_2("OffRouteRecheckTime")
    private int offRouteRecheckTime;

    @b_2("OffRouteText")
    private String offRouteText;

    @b_2("PinPrompt")
    private String pinPrompt;

    @b_2("PinPromptType")
    private int pinPromptType;

    @b_2("Price")
    private String price;

    @b_2("PromptForTeacherOnEndTrip")
    private boolean promptForTeacherOnEndTrip;

    @b_2("Result")
    private ApiResult result;

    @b_2("Route")
    private String route;

    /**
     * Defaults to black in hex form until a value replaces it.
     */
    @b_2("RouteColour")
    private String routeColour = "#000000";

    @b_2("RouteWidth")
    private int routeWidth;

    @b_2("RunId")
    private int runId;

    @b_2("Schedules")
    private RunSchedule[] schedules;

    @b_2("SchoolBackgroundUrl")
    private String schoolBackgroundUrl;

    /**
     * Can also be overwritten through setSchoolLatitude and setSchoolLongitude after the response
     * is populated.
     */
    @b_2("SLT")
    private double schoolLatitude;

    @b_2("SLG")
    private double schoolLongitude;

    @b_2("ShowExpectedStudents")
    private boolean showExpectedStudents;

    @b_2("ShowNoCard")
    private boolean showNoCard;

    @b_2("ShowPassengerCountButtons")
    private boolean showPassengerCountButtons;

    @b_2("ShowStudentImages")
    private boolean showStudentImages;

    @b_2("ShowTimeWarning")
    private boolean showTimeWarning;

    @b_2("StartMilliseconds")
    private long startMilliseconds;

    /**
     * Starts as an empty array, so getStops returns non-null until something sets null.
     */
    @b_2("Stops")
    private Stop[] stops = new Stop[0];

    @b_2("StudentImagesZipUrl")
    private String studentImagesZipUrl;

    @b_2("StudentPrompt")
    private String studentPrompt;

    @b_2("Students")
    private Student[] students;

    @b_2("SuccessImageUrl")
    private String successImageUrl;

    @b_2("TagEventChecks")
    private TagEventCheck[] tagEventChecks;

    @b_2("TagTimeout")
    private int tagTimeout;

    @b_2("TagTimeoutAlertLimit")
    private int tagTimeoutAlertLimit;

    @b_2("TripName")
    public String tripName;

    /**
     * Default of 300; getTripLength also maps a stored 0 back to 300.
     */
    @b_2("TripLength")
    private int tripLength = 300;

    @b_2("TripPrompts")
    private SchoolPrompt[] tripPrompts;

    @b_2("TripRegions")
    private TripRegions[] tripRegions;

    @b_2("Triggers")
    private Trigger[] triggers;

    @b_2("VoiceSegments")
    private VoiceSegment[] voiceSegments;

    @b_2("WarnOnboard")
    private boolean warnOnboard;

    @b_2("WarningImageUrl")
    private String warningImageUrl;

    @b_2("Waypoints")
    private Waypoint[] waypoints;
    /**
     * Auto end stays off unless the data sets it. Each Stop has its own flag.
     */
    @b_2("ITAE")
    private boolean isAutoEndEnabled = false;

    @b_2("TC")
    private String tripCode = "";

    public int[] getAbsent() {
        return absent;
    }

    public int getAlertDistance() {
        return alertDistance;
    }

    public Alert[] getAlerts() {
        return alerts;
    }

    public int[] getAssigned() {
        return assigned;
    }

    public String[] getBehaviourTypes() {
        return behaviourTypes;
    }

    public AppSetting[] getBusAppSettings() {
        return busAppSettings;
    }

    public String getCustmerUrlType() {
        return custmerUrlType;
    }

    public String getCustomerUrl() { return customerUrl; }

    public String getDangerImageUrl() {
        return dangerImageUrl;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestoCode() {
        return destoCode;
    }

    public int getDistanceCheckType() {
        return distanceCheckType;
    }

    public Diversion[] getDiversions() {
        return diversions;
    }

    public String[] getDrivers() {
        return drivers;
    }

    public java.lang.Error[] getErrors() {
        return errors;
    }

    public FacilityRecord[] getFacilities() {
        return facilities;
    }

    public boolean getFastStudentTag() {
        return fastStudentTag;
    }

    public String getFastStudentTagFailedTemplate() {
        return fastStudentTagFailedTemplate;
    }

    public String getFastStudentTagOKTemplate() {
        return fastStudentTagOKTemplate;
    }

    public String getInformationImageUrl() {
        return informationImageUrl;
    }

    public int getMaximumPartialPinSearchResultsCount() {
        return maximumPartialPinSearchResultsCount;
    }

    public int getMinimumPinSearchCharacters() {
        return minimumPinSearchCharacters;
    }

    public int getOffRouteDistance() {
        return offRouteDistance;
    }

    public int getOffRouteRecheckTime() {
        return offRouteRecheckTime;
    }

    public String getOffRouteText() {
        return offRouteText;
    }

    public String getPinPrompt() {
        return pinPrompt;
    }

    public int getPinPromptType() {
        return pinPromptType;
    }

    public String getPrice() {
        return price;
    }

    public boolean getPromptForTeacherOnEndTrip() {
        return promptForTeacherOnEndTrip;
    }

    public ApiResult getResult() {
        return result;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteColour() {
        return routeColour;
    }

    public int getRouteWidth() {
        return routeWidth;
    }

    public int getRunId() {
        return runId;
    }

    public RunSchedule[] getSchedules() {
        return schedules;
    }

    public AppSetting[] getSchoolAppSettings() {
        return schoolAppSettings;
    }

    public String getSchoolBackgroundUrl() {
        return schoolBackgroundUrl;
    }

    public double getSchoolLatitude() {
        return schoolLatitude;
    }

    public double getSchoolLongitude() {
        return schoolLongitude;
    }

    public boolean getShowExpectedStudents() {
        return showExpectedStudents;
    }

    public boolean getShowNoCard() {
        return showNoCard;
    }

    public boolean getShowPassengerCountButtons() {
        return showPassengerCountButtons;
    }

    public boolean getShowStudentImages() {
        return showStudentImages;
    }

    public boolean getShowTimeWarning() {
        return showTimeWarning;
    }

    public long getStartMilliseconds() {
        return startMilliseconds;
    }

    public Stop[] getStops() {
        return stops;
    }

    public String getStudentImagesZipUrl() {
        return studentImagesZipUrl;
    }

    public String getStudentPrompt() {
        return studentPrompt;
    }

    public Student[] getStudents() {
        return students;
    }

    public String getSuccessImageUrl() {
        return successImageUrl;
    }

    public TagEventCheck[] getTagEventChecks() {
        return tagEventChecks;
    }

    public int getTagTimeout() {
        return tagTimeout;
    }

    public int getTagTimeoutAlertLimit() {
        return tagTimeoutAlertLimit;
    }

    public Trigger[] getTriggers() {
        return triggers;
    }

    public AppSetting[] getTripAppSettings() {
        return tripAppSettings;
    }

    public String getTripCode() {
        return tripCode;
    }

    /**
     * A 0 is treated as unset and read back as 300, so setTripLength(0) cannot be observed.
     * Negative values pass through unchanged. The result is boxed even though the field is an int.
     */
    public Integer getTripLength() {
        if (tripLength == 0)
            return 300;

        return tripLength;
    }

    public SchoolPrompt[] getTripPrompts() {
        return tripPrompts;
    }
    public TripRegions[] getTripRegions() {return tripRegions; }

    public VoiceSegment[] getVoiceSegments() {
        return voiceSegments;
    }

    public boolean getWarnOnboard() {
        return warnOnboard;
    }

    public String getWarningImageUrl() {
        return warningImageUrl;
    }

    public Waypoint[] getWaypoints() {
        return waypoints;
    }

    public boolean isAutoEndEnabled() {
        return isAutoEndEnabled;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setSchoolLatitude(double latitude) {
        this.schoolLatitude = latitude;
    }

    public void setSchoolLongitude(double longitude) {
        this.schoolLongitude = longitude;
    }

    public void setStops(Stop[] stops) {
        this.stops = stops;
    }

    public void setTripLength(int tripLength) {
        this.tripLength = tripLength;
    }

    public void setTripPrompts(SchoolPrompt[] tripPrompts) {
        this.tripPrompts = tripPrompts;
    }

    public void setTripRegions(TripRegions[] tripRegions) {this.tripRegions = tripRegions; }

    public void setVoiceSegments(VoiceSegment[] voiceSegments) {
        this.voiceSegments = voiceSegments;
    }

    /**
     * Has no annotation and no accessor, unlike the other fields; it is only reachable as a public
     * field.
     */
    public long createTime;
}
