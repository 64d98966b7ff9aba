/*
 * Describes a route diversion that Gson maps from JSON, and splices the diversion's path into a
 * trip's encoded route. divertRouteLine decodes both polylines and finds the trip points nearest
 * the first and last diversion points. It then joins slices of the trip with the whole diversion,
 * using the shape chosen by the TripPhase. getDiversionType converts the server's numeric type
 * into that phase, and isBetweenValidTime checks a date against a window that may wrap. The inside
 * and visited flags are plain state that callers set and read.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import android.location.Location;

import pelritro.busminderdriver.Globals;

import tracking.TripPhase;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.maps.android.PolyUtil;

public class Diversion {

    @SerializedName("Id")
    private int id;
    @SerializedName("StartDate")
    private long startDate = -1;
    @SerializedName("EndDate")
    private long endDate = -1;
    @SerializedName("DayMap")
    private String dayMap = "";
    @SerializedName("DatesInclusive")
    private boolean datesInclusive = false;
    @SerializedName("EncodedRoute")
    private String encodedRoute = "";
    @SerializedName("Stops")
    private Stop[] stops = new Stop[0];
    @SerializedName("VoicePrompts")
    private VoiceSegment[] voicePrompts = new VoiceSegment[0];
    @SerializedName("DiversionType")
    private int diversionType = -1;
    private boolean insideDiversion = false;
    private boolean visitedDiversion = false;

    public static String divertRouteLine(String encodedTripRoute, String encodedDiversionRoute, int tripId, TripPhase phase) {
        List<LatLng> latLngList = PolyUtil.decode(encodedTripRoute);
        List<LatLng> latlng2 = PolyUtil.decode(encodedDiversionRoute);
        // A diversion with no points leaves the trip route unchanged, after logging the trip id.
        if (latlng2.size() <= 0) {
            Globals.logCustomAction(87, -1, "diversion found but no encoded route for tripId " + tripId);
            return encodedTripRoute;
        }

        // UNKNOWN returns the route unchanged before any distance work is done.
        if (phase == TripPhase.UNKNOWN) {
            return encodedTripRoute;
        }

        float totalDistance1 = 0.0F;
        float totalDistance2 = 0.0F;
        int fromIndex = -1;
        int toIndex = -1;
        int currentIndex = 0;
        Location from = new Location("");
        from.setLatitude(latlng2.get(0).latitude);
        from.setLongitude(latlng2.get(0).longitude);
        Location to = new Location("");
        to.setLatitude(latlng2.get(latlng2.size() - 1).latitude);
        to.setLongitude(latlng2.get(latlng2.size() - 1).longitude);

        // Find the trip route points closest to the start and end of the diversion
        for (LatLng latLng : latLngList) {
            Location current = new Location("");
            current.setLatitude(latLng.latitude);
            current.setLongitude(latLng.longitude);
            // The first trip point sets both nearest indexes. With an empty trip route both stay
            // -1, every trip slice below adds nothing, and the result is the diversion alone.
            if (fromIndex == -1 || toIndex == -1) {
                totalDistance1 = current.distanceTo(from);
                totalDistance2 = current.distanceTo(to);
                fromIndex = currentIndex;
                toIndex = currentIndex;
            } else {
                if (current.distanceTo(from) < totalDistance1) {
                    totalDistance1 = current.distanceTo(from);
                    fromIndex = currentIndex;
                }

                // This compares against fromIndex after it may have been updated on the same
                // point. A point nearest to both ends therefore becomes the start, and the end
                // goes to some other point.
                if (current.distanceTo(to) < totalDistance2 && currentIndex != fromIndex) {
                    totalDistance2 = current.distanceTo(to);
                    toIndex = currentIndex;
                }
            }
            ++currentIndex;
        }

        ArrayList<LatLng> newPolyline = new ArrayList<>();
        // Cases are chosen by ordinal. Example: trip points 0..4, start nearest index 1, end
        // nearest index 3. Case 0 gives the diversion + trip 3..4, case 1 gives trip 0..1 +
        // diversion + trip 3..4, and case 2 gives trip 0..1 + diversion.
        switch (phase.ordinal()) {
            case 0:
                for (LatLng latLng : latlng2) {
                    newPolyline.add(latLng);
                }

                // Math.max keeps the start index at 0 when toIndex is still -1.
                for (int i = Math.max(toIndex, 0); i <= latLngList.size() - 1; ++i) {
                    newPolyline.add(latLngList.get(i));
                }

                return PolyUtil.encode(newPolyline);
            case 1:
                for (int i = 0; i <= fromIndex; ++i) {
                    newPolyline.add(latLngList.get(i));
                }

                for (LatLng latLng : latlng2) {
                    newPolyline.add(latLng);
                }

                for (int i = Math.max(toIndex, 0); i <= latLngList.size() - 1; ++i) {
                    newPolyline.add(latLngList.get(i));
                }

                return PolyUtil.encode(newPolyline);
            case 2:
                for (int i = 0; i <= fromIndex; ++i) {
                    newPolyline.add(latLngList.get(i));
                }

                for (LatLng latLng : latlng2) {
                    newPolyline.add(latLng);
                }

                return PolyUtil.encode(newPolyline);
            default:
                return encodedTripRoute;
        }
    }

    public static final boolean isBetweenValidTime(Date date, Date start, Date end) {
        // When end is not after start, the window wraps. Example with start 10 and end 4: dates 12
        // and 3 pass and date 7 fails. With end 14 instead, only dates from 10 to 14 pass. An
        // equal start and end accept every date.
        if (start.compareTo(date) <= 0) {
            return end.compareTo(start) <= 0 || end.compareTo(date) >= 0;
        } else {
            return end.compareTo(start) <= 0 && end.compareTo(date) >= 0;
        }
    }

    public boolean getDatesInclusive() {
        return this.datesInclusive;
    }

    public String getDayMap() {
        return this.dayMap;
    }

    public List<LatLng> getDiversionPolyline() {
        // Decodes again on every call; nothing is cached.
        List<LatLng> roadSpeedPolyline = PolyUtil.decode(this.encodedRoute);
        return roadSpeedPolyline;
    }

    public TripPhase getDiversionType() {
        // Any other value, including the default -1, gives UNKNOWN, and divertRouteLine then
        // returns the trip route unchanged.
        switch(this.diversionType) {
            case 1:
                return TripPhase.MIDDLE;
            case 2:
                return TripPhase.START;
            case 3:
                return TripPhase.END;
            default:
                return TripPhase.UNKNOWN;
        }
    }

    public String getEncodedRoute() {
        return this.encodedRoute;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public int getId() {
        return this.id;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public Stop[] getStops() {
        return this.stops;
    }

    public VoiceSegment[] getVoicePrompts() {
        return this.voicePrompts;
    }

    public boolean isInsideDiversion() {
        return this.insideDiversion;
    }

    public boolean isVisitedDiversion() {
        return this.visitedDiversion;
    }

    public void setInsideDiversion(boolean insideDiversion) {
        this.insideDiversion = insideDiversion;
    }

    public void setVisitedDiversion(boolean visitedDiversion) {
        this.visitedDiversion = visitedDiversion;
    }

}
