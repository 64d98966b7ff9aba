/*
 * Receives location fixes and shows them on the attached route screen. This happens only when a
 * listener is attached and an app setting turns sending on. It writes the fix's bearing, speed,
 * latitude and longitude into the screen's text views, along with the region state's trip id and
 * sending flag. The region state is built once in the constructor and is only read here. Provider
 * callbacks do nothing, and clearListener detaches the screen so later fixes update nothing.
 */
package app.location;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;

import pelritro.busminderdriver.PelriTro_API.Responses.TripRegions;
import pelritro.busminderdriver.Globals;
import colors.ViewColorHelper;
import app.driver.ui.RouteFragment;

import com.pelritro.driver.R;

import java.util.ArrayList;

public final class LocationTracker implements LocationListener {
    /**
     * Must be a RouteFragment whenever it is non-null, because onLocationChanged casts it to one;
     * null turns screen updates off.
     */
    public TrackerListener listener;

    public RegionState regionState;
    public boolean sendingEnabled = false;

    public LocationTracker(ArrayList<TripRegions> tripRegions) {
        this.regionState = new RegionState(tripRegions);

        // Sending is on only when the setting keyed 186 is exactly the string "True"; a missing
        // map, a missing entry or any other text leaves it false.
        if (Globals.schoolAppSettings != null && Globals.schoolAppSettings.get(186) != null && Globals.schoolAppSettings.get(186).equals("True")) {
            sendingEnabled = true;
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (listener != null && sendingEnabled) {
            RegionState state = regionState;
            boolean sending = state.sending;
            int tripId = state.tripId;

            TrackerListener currentListener = this.listener;
            RouteFragment context = (RouteFragment)currentListener;

            // Math.round of the float bearing gives an int, so a bearing of 87.6 shows as "88".
            context.bearingText.setText(String.valueOf(Math.round(location.getBearing())));
            context.priorityBearingText.setText("BR: " + Math.round(location.getBearing()));
            context.prioritySpeedText.setText("SP: " + Math.round(location.getSpeed()));
            // -1 means there is no trip id, so the direction line is hidden rather than showing
            // "DI: -1".
            if (tripId != -1) {
                context.priorityDirectionText.setVisibility(View.VISIBLE);
                context.priorityDirectionText.setText("DI: " + tripId);
            } else {
                context.priorityDirectionText.setVisibility(View.GONE);
            }

            if (sending) {
                context.prioritySendingText.setText("Sending");

                ViewColorHelper.applyTextColor(context.context, R.color.colorVicRoads, context.prioritySendingText);
            } else {
                context.prioritySendingText.setText("Not Sending");
                context.prioritySendingText.setTextColor(Color.RED);
            }

            // Each coordinate is printed with four decimals, so -37.81361 becomes "-37.8136";
            // String.format uses the default locale, so the decimal separator can be a comma.
            context.priorityLocationText.setText(String.format("%.4f", location.getLatitude()) + "," + String.format("%.4f", location.getLongitude()));
        }
    }

    @Override public final void onProviderDisabled(String s) {
    }

    @Override public final void onProviderEnabled(String s) {
    }

    @Override public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public final void clearListener() {
        this.listener = null;
    }
}
