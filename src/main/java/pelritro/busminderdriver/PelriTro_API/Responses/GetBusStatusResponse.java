/*
 * Holds the bus status reply that Gson builds from JSON. Each @SerializedName gives the exact JSON
 * key a field is read from, including short keys such as DESTO, TC, RC, SLT, SLG, PLTN and DV.
 * Most members are plain getters over the parsed values. A few setters let the app replace trip,
 * route, stop, student, location and schedule data after parsing. Fields with an initializer keep
 * that value when their key is absent, so callers get 0, 200, "" or the bus position instead of
 * Java defaults. The school coordinates read Globals.busLocation while the object is being built.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import pelritro.busminderdriver.Globals;

import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, and Gson calls it before filling fields. Every
 * field initializer below therefore runs first and survives for any key the reply leaves out.
 */
public class GetBusStatusResponse
{
    /**
     * School, bus and trip settings come from three separate keys into three AppSetting arrays,
     * and nothing here merges them. Each is null when its key is absent.
     */
    @SerializedName ( "SchoolAppSettings" )
    private AppSetting[] schoolAppSettings;
    @SerializedName ( "SchoolBackgroundUrl" )
    private String schoolBackgroundUrl;
    @SerializedName ( "SchoolLogoUrl" )
    private String schoolLogoUrl;
    @SerializedName ( "Result" )
    private ApiResult result;
    @SerializedName ( "Stops" )
    private Stop[] stops;
    @SerializedName ( "WaitingForCardsStandardBrightness" )
    private int waitingForCardsStandardBrightness;
    @SerializedName ( "TripId" )
    private int tripId = 0;
    @SerializedName ( "MaintenancePassword" )
    private String maintenancePassword;
    @SerializedName ( "SuccessImageUrl" )
    private String successImageUrl;
    @SerializedName ( "CardOkTimeout" )
    private int cardOkTimeout;
    @SerializedName ( "Students" )
    private Student[] students;
    @SerializedName ( "OnboardCount" )
    private int onboardCount;
    @SerializedName ( "WarnOnboard" )
    private boolean warnOnboard;
    @SerializedName ( "BusAppSettings" )
    private AppSetting[] busAppSettings;
    @SerializedName ( "TripTypeId" )
    private int tripTypeId;
    @SerializedName ( "Drivers" )
    private String[] drivers;
    @SerializedName ( "ShowFleetOptions" )
    private boolean showFleetOptions;
    @SerializedName ( "InformationImageUrl" )
    private String informationImageUrl;
    @SerializedName ( "TagTimeout" )
    private int tagTimeout;
    @SerializedName ( "OffRouteDistance" )
    private int offRouteDistance = 200;
    @SerializedName ( "DriverTag" )
    private String driverTag;

    @SerializedName ( "PowerSavingLevel" )
    private int powerSavingLevel;
    @SerializedName ( "DESTO" )
    private String destoCode = "";
    @SerializedName ( "DistanceCheckType" )
    private int distanceCheckType;

    @SerializedName ( "ITAE" )
    private boolean isAutoEndEnabled = false;

    @SerializedName ( "TC" )
    private String tripCode = "";
    @SerializedName ( "MaximumPartialPinSearchResultsCount" )
      private int maximumPartialPinSearchResultsCount;
    @SerializedName ( "TagEventChecks" )
      private TagEventCheck[] tagEventChecks;
    @SerializedName ( "TagPrompt" )
      private String tagPrompt;
    @SerializedName ( "Assigned" )
      private int[] assigned;
    @SerializedName ( "DangerImageUrl" )
      private String dangerImageUrl;
    @SerializedName ( "MinimumPinSearchCharacters" )
      private int minimumPinSearchCharacters;
    @SerializedName ( "TagTimeoutAlertLimit" )
      private int tagTimeoutAlertLimit;
    @SerializedName ( "EncryptionKey" )
      private String encryptionKey;
    @SerializedName ( "FastStudentTag" )
      private boolean fastStudentTag;
    @SerializedName ( "FastStudentTagOKTemplate" )
      private String fastStudentTagOKTemplate;
    @SerializedName ( "AllowBackButtonToEndTrip" )
      private boolean allowBackButtonToEndTrip;
    @SerializedName ( "WarningImageUrl" )
      private String warningImageUrl;
    @SerializedName ( "WaitingForCardsActiveBrightness" )
      private int waitingForCardsActiveBrightness;
    @SerializedName ( "DriverTripListShowingBrightness" )
      private int driverTripListShowingBrightness;
    @SerializedName ( "ShowEndTripConfirmation" )
      private boolean showEndTripConfirmation;
    @SerializedName ( "ShowNightMode" )
    private boolean showNightMode;

    @SerializedName ( "LastDriverLogInDate" )
      private String lastDriverLogInDate;
    @SerializedName ( "CardFailTimeout" )
      private int cardFailTimeout;
    @SerializedName ( "ShowStudentImages" )
      private boolean showStudentImages;
    @SerializedName ( "OffRouteRecheckTime" )
      private int offRouteRecheckTime;
    @SerializedName ( "ScreenOrientation" )
      private int screenOrientation;
    @SerializedName ( "Route" )
      private String route;
    @SerializedName ( "RC" )
    private String routeColor = "";
    @SerializedName ( "ShowDriverPrompt" )
      private boolean showDriverPrompt;
    @SerializedName ( "ShowDriverPinCode" )
      private boolean showDriverPinCode;
    @SerializedName ( "ShowSlidetoEndTrip" )
      private boolean showSlidetoEndTrip;
    @SerializedName ( "ShowNoCard" )
      private boolean showNoCard;
    @SerializedName ( "GpsMultiplier" )
      private int gpsMultiplier;
    @SerializedName ( "Triggers" )
      private Trigger[] triggers;
    @SerializedName ( "CustmerUrlType" )
      private String custmerUrlType;
    @SerializedName ( "SLT" )
      private double schoolLatitude = Globals.busLocation.getLatitude();
    @SerializedName ( "DebugLevel" )
      private int debugLevel;
    @SerializedName ( "ShowEndTrip" )
      private boolean showEndTrip;
    @SerializedName ( "ShowExpectedStudents" )
      private boolean showExpectedStudents;
    @SerializedName ( "OffRouteText" )
      private String offRouteText;
    @SerializedName ( "WaitingForDriverCardBrightness" )
      private int waitingForDriverCardBrightness;
    @SerializedName ( "VoiceSegments" )
    private VoiceSegment[] voiceSegments;
    @SerializedName ( "BusBackgroundUrl" )
      private String busBackgroundUrl;
    @SerializedName ( "CustomerUrl" )
      private String customerUrl;
    @SerializedName ( "ShowShiftOption" )
      private boolean showShiftOption;
    @SerializedName ( "Absent" )
      private int[] absent;
    @SerializedName ( "ShowTimeWarning" )
      private boolean showTimeWarning;
    @SerializedName ( "Options" )
    private AppOption[] options;
    @SerializedName ( "SLG" )
    private double schoolLongitude = Globals.busLocation.getLongitude();
    @SerializedName ( "PLTN" )
    private String plateNumber;
    @SerializedName ( "BatteryShutdown" )
      private int batteryShutdown;
    @SerializedName ( "IsPortable" )
      private boolean isPortable;
    @SerializedName ( "DV" )
    private Diversion[] diversions;
    @SerializedName ( "ShowTapHereIcon" )
      private boolean showTapHereIcon;
    @SerializedName ( "Waypoints" )
    private Waypoint[] waypoints;
    @SerializedName ( "TimetableId" )
    private int timetableId;
    @SerializedName ( "BusEndTripOnBluetoothReader" )
      private boolean busEndTripOnBluetoothReader;
    @SerializedName ( "ShowStartTripConfirmation" )
      private boolean showStartTripConfirmation;
    @SerializedName ( "TripName" )
    private String tripName;
    @SerializedName ( "SendGPSOnTripOnly" )
      private boolean sendGPSOnTripOnly;
    @SerializedName ( "ServerIPAddress" )
      private String serverIPAddress;
    @SerializedName ( "TripRegions" )
    private TripRegions[] tripRegions;
    @SerializedName ( "ServerPort" )
    private int serverPort = 0;
    @SerializedName ( "DEST" )
    private String destination = "";
    @SerializedName ( "Errors" )
      private java.lang.Error[] errors;
    @SerializedName ( "ShowDriverPinNumber" )
      private boolean showDriverPinNumber;
    @SerializedName ( "FastStudentTagFailedTemplate" )
      private String fastStudentTagFailedTemplate;
    @SerializedName ( "CacheDriverLogInTimeMinutes" )
      private int cacheDriverLogInTimeMinutes;
    @SerializedName ( "Price" )
    private String price;
    @SerializedName ( "CardTimeoutPeriod" )
      private int cardTimeoutPeriod;
    @SerializedName ( "PinPrompt" )
      private String pinPrompt;
    @SerializedName ( "PinPromptType" )
    private int pinPromptType;
    @SerializedName ( "PromptForTeacherOnEndTrip" )
    private boolean promptForTeacherOnEndTrip;
    @SerializedName ( "TripLength" )
      private int tripLength;
    @SerializedName ( "TripSchedules" )
    private TripSchedule[] tripSchedules;
    @SerializedName ( "TripAppSettings" )
    private AppSetting[] tripAppSettings;

    public TripSchedule[] getTripSchedules()
    {
        return tripSchedules;
    }

    public int getTripLength()
    {
        return tripLength;
    }

    public int getTripId()
    {
        return tripId;
    }

    public boolean isPromptForTeacherOnEndTrip()
    {
        return promptForTeacherOnEndTrip;
    }

    /**
     * Setters here write straight into the field and recompute nothing, since every getter just
     * returns its field. A value set here is what later getter calls see.
     */
    public void setTripId ( int tripId )
    {
        this.tripId = tripId;
    }

    public void setTripName ( String tripName )
    {
        this.tripName = tripName;
    }

    public String getPinPrompt()
    {
        return pinPrompt;
    }

    public Diversion[] getDiversions()
    {
        return diversions;
    }

    public boolean getShowNoCard()
    {
        return showNoCard;
    }

    public int getCardTimeoutPeriod()
    {
        return cardTimeoutPeriod;
    }

    public String getPrice()
    {
        return price;
    }

    public int getCacheDriverLogInTimeMinutes()
    {
        return cacheDriverLogInTimeMinutes;
    }

    public String getTripName()
    {
        return tripName;
    }

    public boolean getShowDriverPinNumber()
    {
        return showDriverPinNumber;
    }

    public void setAllowBackButtonToEndTrip ( boolean allowBackButtonToEndTrip )
    {
        this.allowBackButtonToEndTrip = allowBackButtonToEndTrip;
    }

    public int[] getAssigned()
    {
        return assigned;
    }

    public VoiceSegment[] getVoiceSegments()
    {
        return voiceSegments;
    }

    public String getDangerImageUrl()
    {
        return dangerImageUrl;
    }

    public int getWaitingForCardsActiveBrightness()
    {
        return waitingForCardsActiveBrightness;
    }

    public String getEncryptionKey()
    {
        return encryptionKey;
    }

    public String getBusBackgroundUrl()
    {
        return busBackgroundUrl;
    }

    public String getInformationImageUrl()
    {
        return informationImageUrl;
    }

    public int getPowerSavingLevel()
    {
        return powerSavingLevel;
    }

    public int getDebugLevel()
    {
        return debugLevel;
    }

    public int getTimetableId()
    {
        return timetableId;
    }

    public boolean getBusEndTripOnBluetoothReader()
    {
        return busEndTripOnBluetoothReader;
    }

    /**
     * Overwrites the parsed TimetableId, which is 0 if the reply had none.
     */
    public void setTimetableId ( int timetableId )
    {
        this.timetableId = timetableId;
    }

    public int getDriverTripListShowingBrightness()
    {
        return driverTripListShowingBrightness;
    }

    public int getWaitingForCardsStandardBrightness()
    {
        return waitingForCardsStandardBrightness;
    }

    public int getBatteryShutdown()
    {
        return batteryShutdown;
    }

    /**
     * Replaces either the parsed SLT value or the bus-position fallback taken at construction.
     */
    public void setSchoolLatitude ( double schoolLatitude )
    {
        this.schoolLatitude = schoolLatitude;
    }

    public AppOption[] getOptions()
    {
        return options;
    }

    public String getLastDriverLogInDate()
    {
        return lastDriverLogInDate;
    }

    public boolean getShowNightMode()
    {
        return showNightMode;
    }

    /**
     * Stores the caller's array reference itself, so later writes into that array show up through
     * getStops.
     */
    public void setStops ( Stop[] stops )
    {
        this.stops = stops;
    }

    public double getSchoolLongitude()
    {
        return schoolLongitude;
    }

    public boolean getShowEndTrip()
    {
        return showEndTrip;
    }

    /**
     * Like setStops, keeps the given array reference rather than a copy.
     */
    public void setStudents ( Student[] students )
    {
        this.students = students;
    }

    public ApiResult getResult()
    {
        return result;
    }

    public String getFastStudentTagFailedTemplate()
    {
        return fastStudentTagFailedTemplate;
    }

    public String getOffRouteText()
    {
        return offRouteText;
    }

    public String getCustmerUrlType()
    {
        return custmerUrlType;
    }

    // Falls back to a placeholder when no plate number was sent
    public String getPlateNumber()
    {
        String plateNumber = this.plateNumber;
        // Only null and the exact empty string count as missing. For example "" gives "---", while
        // "  " (spaces) is returned unchanged because equals("") is false for it.
        if ( plateNumber != null && !plateNumber.equals ( "" ) )
        {
            return this.plateNumber;
        }
        return "---";
    }


    public int getScreenOrientation() {
        return screenOrientation;
    }


    public String[] getDrivers()
    {
        return drivers;
    }

    public boolean getShowExpectedStudents()
    {
        return showExpectedStudents;
    }

    public int[] getAbsent()
    {
        return absent;
    }

    public boolean getAllowBackButtonToEndTrip()
    {
        return allowBackButtonToEndTrip;
    }

    public AppSetting[] getBusAppSettings()
    {
        return busAppSettings;
    }

    public int getCardFailTimeout()
    {
        return cardFailTimeout;
    }

    public int getCardOkTimeout()
    {
        return cardOkTimeout;
    }

    public String getCustomerUrl()
    {
        return customerUrl;
    }

    public String getDestination()
    {
        return destination;
    }

    public String getDestoCode()
    {
        return destoCode;
    }

    public int getDistanceCheckType()
    {
        return distanceCheckType;
    }

    public String getDriverTag()
    {
        return driverTag;
    }

    public java.lang.Error[] getErrors()
    {
        return errors;
    }

    public boolean getFastStudentTag()
    {
        return fastStudentTag;
    }

    public String getFastStudentTagOKTemplate()
    {
        return fastStudentTagOKTemplate;
    }

    public int getGpsMultiplier()
    {
        return gpsMultiplier;
    }

    public boolean getIsPortable()
    {
        return isPortable;
    }

    public String getMaintenancePassword()
    {
        return maintenancePassword;
    }

    public int getMaximumPartialPinSearchResultsCount()
    {
        return maximumPartialPinSearchResultsCount;
    }

    public int getMinimumPinSearchCharacters()
    {
        return minimumPinSearchCharacters;
    }

    public int getOffRouteDistance()
    {
        return offRouteDistance;
    }

    public int getOffRouteRecheckTime()
    {
        return offRouteRecheckTime;
    }

    public int getOnboardCount()
    {
        return onboardCount;
    }

    public int getPinPromptType()
    {
        return pinPromptType;
    }

    public String getRoute()
    {
        return route;
    }

    public AppSetting[] getSchoolAppSettings()
    {
        return schoolAppSettings;
    }

    public String getSchoolBackgroundUrl()
    {
        return schoolBackgroundUrl;
    }

    public double getSchoolLatitude()
    {
        return schoolLatitude;
    }

    public String getSchoolLogoUrl()
    {
        return schoolLogoUrl;
    }

    public boolean getSendGPSOnTripOnly()
    {
        return sendGPSOnTripOnly;
    }

    public String getServerIPAddress()
    {
        return serverIPAddress;
    }

    public int getServerPort()
    {
        return serverPort;
    }

    public boolean getShowDriverPinCode()
    {
        return showDriverPinCode;
    }

    public boolean getShowDriverPrompt()
    {
        return showDriverPrompt;
    }

    public boolean getShowEndTripConfirmation()
    {
        return showEndTripConfirmation;
    }

    public boolean getShowFleetOptions()
    {
        return showFleetOptions;
    }

    public boolean getShowShiftOption()
    {
        return showShiftOption;
    }

    public boolean getShowSlidetoEndTrip()
    {
        return showSlidetoEndTrip;
    }

    public boolean getShowStartTripConfirmation()
    {
        return showStartTripConfirmation;
    }

    public boolean getShowStudentImages()
    {
        return showStudentImages;
    }

    public boolean getShowTapHereIcon()
    {
        return showTapHereIcon;
    }

    public boolean getShowTimeWarning()
    {
        return showTimeWarning;
    }

    /**
     * Returns the stored array itself, so writing into it changes what later calls see. It is null
     * if Stops was absent and setStops was never called.
     */
    public Stop[] getStops()
    {
        return stops;
    }

    /**
     * Same as getStops: returns the stored reference, which is null when Students was absent and
     * setStudents was never called.
     */
    public Student[] getStudents()
    {
        return students;
    }

    public String getSuccessImageUrl()
    {
        return successImageUrl;
    }

    public TagEventCheck[] getTagEventChecks()
    {
        return tagEventChecks;
    }

    public String getTagPrompt()
    {
        return tagPrompt;
    }

    public int getTagTimeout()
    {
        return tagTimeout;
    }

    public int getTagTimeoutAlertLimit()
    {
        return tagTimeoutAlertLimit;
    }

    public Trigger[] getTriggers()
    {
        return triggers;
    }

    public AppSetting[] getTripAppSettings()
    {
        return tripAppSettings;
    }

    public String getTripCode()
    {
        return tripCode;
    }

    public TripRegions[] getTripRegions()
    {
        return tripRegions;
    }

    public int getTripTypeId()
    {
        return tripTypeId;
    }

    public int getWaitingForDriverCardBrightness()
    {
        return waitingForDriverCardBrightness;
    }

    public boolean getWarnOnboard()
    {
        return warnOnboard;
    }

    public String getWarningImageUrl()
    {
        return warningImageUrl;
    }

    public Waypoint[] getWaypoints()
    {
        return waypoints;
    }

    /**
     * false unless the reply sent ITAE as true.
     */
    public boolean isAutoEndEnabled()
    {
        return isAutoEndEnabled;
    }

    /**
     * Returns "" rather than null when RC was missing, because of the field initializer.
     */
    public String routeColor()
    {
        return routeColor;
    }

    /**
     * Replaces the Route string read from the reply.
     */
    public void setRoute ( String route )
    {
        this.route = route;
    }

    /**
     * Replaces either the parsed SLG value or the bus-position fallback.
     */
    public void setSchoolLongitude ( double schoolLongitude )
    {
        this.schoolLongitude = schoolLongitude;
    }

    /**
     * Stores the given array reference as is; passing null makes getTagEventChecks return null.
     */
    public void setTagEventChecks ( TagEventCheck[] tagEventChecks )
    {
        this.tagEventChecks = tagEventChecks;
    }

    public void setTripRegions ( TripRegions[] tripRegions )
    {
        this.tripRegions = tripRegions;
    }

    public void setTripSchedules ( TripSchedule[] tripSchedules )
    {
        this.tripSchedules = tripSchedules;
    }

    public void setVoiceSegments ( VoiceSegment[] voiceSegments )
    {
        this.voiceSegments = voiceSegments;
    }

    public void setTripSchedulesNull()
    {
    }

}
