/*
 * Holds the reply to a trip start as an object filled by Gson, with each field taken from the JSON
 * key in its @SerializedName and handed to the rest of the app through getters. Some fields start
 * with a value that stays in place when deserialization leaves them untouched, and getTripLength
 * adds a further fallback when the stored length is zero. A few setters let callers replace the
 * route, school position, stops, trip length, prompts, regions and voice segments after parsing.
 * Stop.getAllStudentIds reads the absent list from the instance held in Globals.startTripResponse,
 * and uses it in preference to the bus status reply.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import facility.db.FacilityRecord;

/**
 * No constructor is declared, so the implicit no-argument one runs every field initializer below
 * whenever an instance is created through it.
 */
public class StartTripResponse {

    /**
     * Student ids that Stop.getAllStudentIds leaves out of a stop's list when the setting it
     * checks reads "True"; ids are matched by exact int equality.
     */
    @SerializedName("Absent")
    private int[] absent;

    @SerializedName("AlertDistance")
    private int alertDistance;

    @SerializedName("Alerts")
    private Alert[] alerts;

    @SerializedName("BehaviourTypes")
    private String[] behaviourTypes;

    @SerializedName("Assigned")
    private int[] assigned;

    /**
     * Bus, school and trip settings arrive as three separate AppSetting arrays under their own
     * keys, each returned by its own getter.
     */
    @SerializedName("BusAppSettings")
    private AppSetting[] busAppSettings;

    @SerializedName("SchoolAppSettings")
    private AppSetting[] schoolAppSettings;

    @SerializedName("TripAppSettings")
    private AppSetting[] tripAppSettings;

    @SerializedName("CustomerUrl")
    private String customerUrl;

    /**
     * The JSON key is spelled CustmerUrlType and must stay exactly so for the value to bind; the
     * getter keeps the same spelling.
     */
    @SerializedName("CustmerUrlType")
    private String custmerUrlType;

    @SerializedName("DistanceCheckType")
    private int distanceCheckType;

    @SerializedName("DangerImageUrl")
    private String dangerImageUrl;

    /**
     * Initialised to an empty string, as destination is below, so the getter gives "" rather than
     * null when the reply leaves the key out.
     */
    @SerializedName("DESTO")
    private String destoCode = "";

    @SerializedName("DEST")
    private String destination = "";

    @SerializedName("DV")
    private Diversion[] diversions;

    @SerializedName("Drivers")
    private String[] drivers;

    @SerializedName("Errors")
    private java.lang.Error[] errors;

    @SerializedName("FAC")
    private FacilityRecord[] facilities;

    @SerializedName("FastStudentTag")
    private boolean fastStudentTag;

    @SerializedName("FastStudentTagFailedTemplate")
    private String fastStudentTagFailedTemplate;

    @SerializedName("FastStudentTagOKTemplate")
    private String fastStudentTagOKTemplate;

    @SerializedName("InformationImageUrl")
    private String informationImageUrl;

    /**
     * Public and read directly, with no getter; tripName below works the same way.
     */
    @SerializedName("Method")
    public String method;

    @SerializedName("MinimumPinSearchCharacters")
    private int minimumPinSearchCharacters;

    @SerializedName("MaximumPartialPinSearchResultsCount")
    private int maximumPartialPinSearchResultsCount;

    /**
     * Holds 200 unless the reply supplies OffRouteDistance, and an explicit 0 from the reply
     * replaces it, because getOffRouteDistance has no fallback, unlike getTripLength.
     */
    @SerializedName("OffRouteDistance")
    private int offRouteDistance = 200;

    @SerializedName("OffRouteRecheckTime")
    private int offRouteRecheckTime;

    @SerializedName("OffRouteText")
    private String offRouteText;

    @SerializedName("PinPrompt")
    private String pinPrompt;

    @SerializedName("PinPromptType")
    private int pinPromptType;

    @SerializedName("Price")
    private String price;

    @SerializedName("PromptForTeacherOnEndTrip")
    private boolean promptForTeacherOnEndTrip;

    /**
     * The ApiResult type is shared with StudentBoardResponse and StudentTagPinResponse, which
     * expose the same Result key.
     */
    @SerializedName("Result")
    private ApiResult result;

    @SerializedName("Route")
    private String route;

    /**
     * Starts as the colour string #000000 so a reply without RouteColour still yields a colour
     * value.
     */
    @SerializedName("RouteColour")
    private String routeColour = "#000000";

    @SerializedName("RouteWidth")
    private int routeWidth;

    @SerializedName("RunId")
    private int runId;

    @SerializedName("Schedules")
    private RunSchedule[] schedules;

    @SerializedName("SchoolBackgroundUrl")
    private String schoolBackgroundUrl;

    /**
     * Paired with schoolLongitude under key SLG; both have setters, so callers can overwrite the
     * parsed position afterwards.
     */
    @SerializedName("SLT")
    private double schoolLatitude;

    @SerializedName("SLG")
    private double schoolLongitude;

    @SerializedName("ShowExpectedStudents")
    private boolean showExpectedStudents;

    @SerializedName("ShowNoCard")
    private boolean showNoCard;

    @SerializedName("ShowPassengerCountButtons")
    private boolean showPassengerCountButtons;

    @SerializedName("ShowStudentImages")
    private boolean showStudentImages;

    @SerializedName("ShowTimeWarning")
    private boolean showTimeWarning;

    @SerializedName("StartMilliseconds")
    private long startMilliseconds;

    /**
     * An empty array rather than null, so loops over getStops run zero times when the reply lists
     * no stops.
     */
    @SerializedName("Stops")
    private Stop[] stops = new Stop[0];

    @SerializedName("StudentImagesZipUrl")
    private String studentImagesZipUrl;

    @SerializedName("StudentPrompt")
    private String studentPrompt;

    @SerializedName("Students")
    private Student[] students;

    @SerializedName("SuccessImageUrl")
    private String successImageUrl;

    @SerializedName("TagEventChecks")
    private TagEventCheck[] tagEventChecks;

    @SerializedName("TagTimeout")
    private int tagTimeout;

    @SerializedName("TagTimeoutAlertLimit")
    private int tagTimeoutAlertLimit;

    @SerializedName("TripName")
    public String tripName;

    /**
     * 300 is both this starting value and the value getTripLength substitutes for a stored 0.
     */
    @SerializedName("TripLength")
    private int tripLength = 300;

    @SerializedName("TripPrompts")
    private SchoolPrompt[] tripPrompts;

    @SerializedName("TripRegions")
    private TripRegions[] tripRegions;

    @SerializedName("Triggers")
    private Trigger[] triggers;

    @SerializedName("VoiceSegments")
    private VoiceSegment[] voiceSegments;

    @SerializedName("WarnOnboard")
    private boolean warnOnboard;

    @SerializedName("WarningImageUrl")
    private String warningImageUrl;

    @SerializedName("Waypoints")
    private Waypoint[] waypoints;
    /**
     * False when the ITAE key is absent, and read through isAutoEndEnabled; each Stop carries its
     * own separate flag under the key IAE.
     */
    @SerializedName("ITAE")
    private boolean isAutoEndEnabled = false;

    /**
     * Starts empty and is returned as is by getTripCode.
     */
    @SerializedName("TC")
    private String tripCode = "";

    /**
     * Returns the stored array itself, not a copy; every array getter here does the same, so edits
     * made through them change this response.
     */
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

    /**
     * Returns the raw value, so a 0 from the reply comes through as 0, and only an absent key
     * leaves 200.
     */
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

    /**
     * Gives whatever setStops last stored, or the empty default.
     */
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
     * Boxed return type, but the method never returns null: a stored 0, whether from the reply or
     * from setTripLength(0), becomes 300, and any other value, negatives included, passes through
     * unchanged, so 450 gives 450 and -5 gives -5.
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

    /**
     * Overwrites the value parsed from Route without any check on the new string.
     */
    public void setRoute(String route) {
        this.route = route;
    }

    public void setSchoolLatitude(double latitude) {
        this.schoolLatitude = latitude;
    }

    public void setSchoolLongitude(double longitude) {
        this.schoolLongitude = longitude;
    }

    /**
     * Keeps the given array by reference; passing null replaces the empty default, and getStops
     * then returns null.
     */
    public void setStops(Stop[] stops) {
        this.stops = stops;
    }

    /**
     * A 0 stored here is still reported as 300 by getTripLength.
     */
    public void setTripLength(int tripLength) {
        this.tripLength = tripLength;
    }

    /**
     * Replaces the parsed prompts with the given array as is; setTripRegions and setVoiceSegments
     * below do the same for their fields.
     */
    public void setTripPrompts(SchoolPrompt[] tripPrompts) {
        this.tripPrompts = tripPrompts;
    }

    public void setTripRegions(TripRegions[] tripRegions) {this.tripRegions = tripRegions; }

    public void setVoiceSegments(VoiceSegment[] voiceSegments) {
        this.voiceSegments = voiceSegments;
    }

    public long createTime;
}
