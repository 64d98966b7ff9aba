/*
 * Describes one stop on a trip: Gson fills the annotated fields, while Stop(String) builds a stop
 * by hand with -1 sentinels and zero coordinates. A stop's students are kept in two places, the
 * int array of assigned ids and a list of temporary ids created lazily, and the list-building
 * methods merge the two. getAllStudentIds consults Globals settings together with the absent list
 * from the current trip or bus status reply, while getAllStudents looks each id up through
 * Globals.findStudentById. arrivePolygon and departurePolygon are built only by setup, so setup
 * has to run before they are read.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.google.maps.android.PolyUtil;

/**
 * Only Stop(String) is declared; its body overrides several values, for example
 * voiceGuidanceDistance becomes -1 instead of 0.
 */
public class Stop {

    /**
     * Marks the id, bearings, voice distance and scheduled time as unset with -1, and creates
     * temporaryStudentIds, which otherwise stays null until addTemporaryStudent runs.
     */
    public Stop(String name) {
        this.name = name;
        this.id = -1;
        this.latitude = 0;
        this.longitude = 0;
        this.isWayPoint = false;
        this.voiceGuidanceDirections = "";
        this.voiceGuidanceDistance = -1;
        this.isTimingPoint = false;
        this.includeInNavigationWaypoint = false;
        this.bearing = -1;
        this.scheduledTime = -1;
        this.arriveCatchmentBearing = -1;
        this.departCatchmentBearing = -1;
        this.scheduledTime = -1;
        this.temporaryStudentIds = new ArrayList<>();
    }

    /**
     * Copies the array into one that is one slot longer and puts the id last, so [4, 9] plus 7
     * gives [4, 9, 7]; there is no duplicate check, and adding 9 again leaves two 9s.
     */
    public void addStudent(int stopId) {

        int[] newStudents = new int[students.length + 1];

        int counter = 0;
        for(int i:students) {
            newStudents[counter] = i;
            counter++;
        }

        newStudents[counter] = stopId;

        students = newStudents;
    }

    /**
     * The list is created on first use because a stop not built by the constructor starts with it
     * null.
     */
    public void addTemporaryStudent(int id) {
        if (temporaryStudentIds == null)
            temporaryStudentIds = new ArrayList<>();

        temporaryStudentIds.add(id);
    }

    /**
     * Returns each assigned id in array order, minus any found in the absent list when
     * Globals.schoolAppSettings maps 182 to "True", followed by every temporary id without
     * filtering; for example, students [3, 5, 8], absent [5], setting "True" and temporary [11]
     * give [3, 8, 11], and with the setting missing the result is [3, 5, 8, 11].
     */
    public ArrayList<Integer> getAllStudentIds() {
        ArrayList<Integer> allIds = new ArrayList<>();

        for (int stopId : students) {
            boolean absent = false;
            if (Globals.schoolAppSettings != null && Globals.schoolAppSettings.get(182) != null && Globals.schoolAppSettings.get(182).equals("True")) {
                int[] absentStudents;
                // The trip reply takes priority over the bus status reply, and when neither is set
                // no id counts as absent.
                if (Globals.startTripResponse != null)
                    absentStudents = Globals.startTripResponse.getAbsent();
                else if(Globals.busStatusResponse != null)
                    absentStudents = Globals.busStatusResponse.getAbsent();
                else
                    absentStudents = new int[0];

                for (int i : absentStudents) {
                    if (i == stopId) {
                        absent = true;
                        break;
                    }
                }
            }

            if (!absent)
                allIds.add(stopId);
        }

        if (temporaryStudentIds != null) {
            for (Integer temp : temporaryStudentIds) {
                allIds.add(temp);
            }
        }

        return allIds;
    }

    /**
     * Unlike getAllStudentIds, this applies no absence filter: each id, assigned first and then
     * temporary, goes through Globals.findStudentById, and whatever comes back is added, so the
     * size equals the assigned count plus the temporary count.
     */
    public ArrayList<Student> getAllStudents() {
        ArrayList<Student> allStudents = new ArrayList<>();

        for (int stopId : students) {
            allStudents.add(Globals.findStudentById(stopId));
        }

        if (temporaryStudentIds != null) {
            for (Integer temp : temporaryStudentIds) {
                allStudents.add(Globals.findStudentById(temp));
            }
        }

        return allStudents;
    }

    /**
     * Builds a fresh array holding the list's ids in iteration order; the list itself is not kept.
     */
    public void setStudents(List<Integer> studentIds) {

        int[] newStudents = new int[studentIds.size()];

        int counter = 0;
        for (int i : studentIds) {
            newStudents[counter] = i;
            counter++;
        }

        students = newStudents;
    }
    public int getArriveDepartDistance() { return arriveDepartDistance; }
    public int getBearing() { return bearing; }

    public int getId() {
        return id;
    }

    public boolean getIncludeInNavigationWaypoint() {
        return includeInNavigationWaypoint;
    }

    public boolean getIsTimingPoint() {
        return isTimingPoint;
    }

    public boolean getIsWayPoint() {
        return isWayPoint;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public Long getScheduledArrivalTime() {
        return scheduleArrivalTime;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public String getStopCode() {
        return stopCode;
    }

    public int[] getStudents() {
        return students;
    }

    public String getVoiceGuidanceDirections() {
        return voiceGuidanceDirections;
    }

    public int getVoiceGuidanceDistance() {
        return voiceGuidanceDistance;
    }
    /**
     * Returns 0 when the temporary list was never created.
     */
    public int getTemporaryStudentCount() {
        if (temporaryStudentIds == null)
            return 0;
        else
            return temporaryStudentIds.size();
    }

    public boolean isAutoEndEnabled() {
        return isAutoEndEnabled;
    }



    /**
     * Removes only the first matching id; counter is an int, so remove picks the element by
     * position, and the loop breaks straight after the removal, so iteration does not continue
     * over the changed list; an id that is not present leaves the list unchanged.
     */
    public void removeTemporaryStudent(int studentId) {
        if (temporaryStudentIds == null)
            return;

        int counter = 0;
        for (Integer i : temporaryStudentIds) {
            if (i == studentId) {
                temporaryStudentIds.remove(counter);
                break;
            }
            counter++;
        }
    }

    public void setScheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }
    /**
     * Holds the map Marker for this stop; getStopMarker returns it, or null until this is called.
     */
    public void setStopMarker(Marker marker) {
        markerStop = marker;
    }
    public void setStudents(int[] students) { this.students = students; }

    /**
     * Call this after the stop is filled; other type ids pass through untouched and leave both
     * polygons null.
     */
    public void setup() {
        // Type 2 uses polygon catchments; without both of them fall back to type 1
        if (arriveDepartCatchmentTypeId == 2) {
            if (arriveCatchment != null && departCatchment != null) {
                // PolyUtil.decode expands each encoded polyline string into a list of LatLng
                // points.
                arrivePolygon = PolyUtil.decode(arriveCatchment);
                departurePolygon = PolyUtil.decode(departCatchment);
            } else {
                arriveDepartCatchmentTypeId = 1;
            }
        }
    }

    public Marker getStopMarker() { return markerStop; }


    private Marker markerStop;
    private ArrayList<Integer> temporaryStudentIds;

    @SerializedName("ACD")
    public int arriveCatchmentDelay = 0;
    @SerializedName("ACB")
    public Integer arriveCatchmentBearing = -1 ;
    /**
     * Read by setup, where 2 selects polygon catchments; setup lowers it to 1 when either encoded
     * string is missing.
     */
    @SerializedName("ADCT")
    public int arriveDepartCatchmentTypeId;

    /**
     * Initialised to 50 and returned raw by getArriveDepartDistance.
     */
    @SerializedName("ADD")
    private int arriveDepartDistance = 50;

    @SerializedName("AC")
    public String arriveCatchment;

    public List<LatLng> arrivePolygon;
    public List<LatLng> departurePolygon;



    @SerializedName("Bearing")
    private int bearing = -1;

    @SerializedName("DCB")
    public Integer departCatchmentBearing = -1;
    @SerializedName("DC")
    public String departCatchment;

    @SerializedName("IAE")
    private boolean isAutoEndEnabled = false;

    @SerializedName("Name")
    private String name;

    @SerializedName("Id")
    private int id;

    @SerializedName("IsWayPoint")
    private boolean isWayPoint;

    @SerializedName("VoiceGuidanceDirections")
    private String voiceGuidanceDirections = "";

    @SerializedName("VoiceGuidanceDistance")
    private int voiceGuidanceDistance;

    @SerializedName("IsTimingPoint")
    private boolean isTimingPoint;

    @SerializedName("IncludeInNavigationWaypoint")
    private boolean includeInNavigationWaypoint;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    @SerializedName("ScheduledTime")
    private long scheduledTime;

    @SerializedName("SAT")
    public Long scheduleArrivalTime;

    @SerializedName("SC")
    private String stopCode = "";

    @SerializedName("SN")
    private int stopNum;

    /**
     * Starts empty so addStudent and the loops over students work on a fresh stop;
     * setStudents(int[]) stores the given array by reference.
     */
    @SerializedName("Students")
    private int[] students = new int[0];

    /**
     * Public runtime flags with no JSON key and no use in this class.
     */
    public boolean setUpStopArray;

    public boolean onDiversion;
    public boolean diversionTypeEnd;
    public boolean finalStop;
}
