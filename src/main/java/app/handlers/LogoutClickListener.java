/*
 * Performs a full logout on click. It wipes the Login, SyncBus and Modified preference files but
 * keeps the device UUID, resets a long list of shared Globals fields to null, empty or default
 * values, and then closes the task. The preference clears use apply, so they are written to disk
 * in the background while the in-memory reset continues right away.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SupportActivity;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class LogoutClickListener implements View.OnClickListener {
    public final SupportActivity activity;

    public LogoutClickListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Preserve the device UUID across logout
        SharedPreferences prefs = activity.getSharedPreferences("Login", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // A missing UUID is read back as "nil", so a device without a UUID ends up storing that
        // literal after logout.
        String uuid = prefs.getString("UUID", "nil");
        // Within one editor, clear always takes effect before the puts, whatever order they are
        // called in, so the UUID that is put back survives the clear.
        editor.clear();
        editor.putString("UUID", uuid);
        editor.apply();

        // Clear bus sync preferences
        SharedPreferences busPrefs = activity.getSharedPreferences("SyncBus", 0);
        SharedPreferences.Editor busEditor = busPrefs.edit();
        busEditor.clear();
        busEditor.apply();

        // Clear modified preferences
        SharedPreferences modifiedPrefs = activity.getSharedPreferences("Modified", 0);
        SharedPreferences.Editor modifiedEditor = modifiedPrefs.edit();
        modifiedEditor.clear();
        modifiedEditor.apply();

        // Reset Globals state
        Globals.deviceId = null;
        Globals.singleLogInResponse = null;
        Globals.startTripResponse = null;
        Globals.driverTagResponse = null;
        Globals.logInDriverResponse = null;
        Globals.busStatusResponse = null;
        Globals.logInBusResponse = null;
        Globals.imageLoader = null;
        Globals.busAppSettings = new HashMap<>();
        Globals.tripAppSettings = new HashMap<>();
        Globals.schoolAppSettings = new HashMap<>();
        Globals.driverIconUrl = null;
        Globals.allStudents = new ArrayList<>();
        Globals.assignedStudents = new ArrayList<>();
        Globals.absentStudents = new ArrayList<>();
        Globals.trips = new ArrayList<>();
        Globals.cachedTrips = new ArrayList<>();
        Globals.scheduledDiversions = new ArrayList<>();
        // Most ids reset to -1 as their unset marker, while onBoardCount and confirmedDriverId
        // reset to 0.
        Globals.onBoardCount = 0;
        Globals.schoolCount = -1;
        Globals.isNightMode = false;
        Globals.isVoiceStopsEnabled = false;
        Globals.isVoiceRoutesEnabled = false;
        Globals.confirmedDriverId = 0;
        Globals.driverId = -1;
        Globals.defaultZoomLevel = BMUtils.DEFAULT_ZOOM_LEVEL;
        Globals.cameraTilt = 0;
        Globals.isNorthUp = false;
        Globals.isTripActive = false;
        Globals.routingHelper = null;
        Globals.tcpClient = null;
        Globals.locationSender = null;
        Globals.delayedStarter = null;
        Globals.tripAutoStart = null;
        Globals.isLoggedIn = false;
        Globals.loggingFlag = Boolean.valueOf(false);
        Globals.currentStopId = -1;
        Globals.currentTripId = -1;
        Globals.scheduledRunId = -1;
        Globals.routeId = -1;
        Globals.lastStopId = -1;
        Globals.currentTimetableId = -1;
        Globals.currentLocationListener = null;
        Globals.cameraLocationListener = null;
        Globals.routingLocationListener = null;
        Globals.trafficLightsListener = null;
        Globals.locationManager = null;
        Globals.tripRegionListener = null;
        Globals.hazardListener = null;
        Globals.speedListener = null;
        Globals.diversionListener = null;
        Globals.proximityListener = null;
        Globals.spotlightsListener = null;
        // Feature toggles return to fixed defaults: logging, start and end trip confirms and
        // restart are on; shutdown, change confirm and pin search are off. The login callback then
        // switches several of these from server settings.
        Globals.isLoggingEnabled = true;
        Globals.logSuppressionMask = "";
        Globals.isPinPrefixMatch = false;
        Globals.isStartTripConfirmEnabled = true;
        Globals.isEndTripConfirmEnabled = true;
        Globals.isRestartEnabled = true;
        Globals.isShutdownEnabled = false;
        Globals.isChangeConfirmRequired = false;
        Globals.isPinSearchEnabled = false;
        Globals.minSearchLength = 0;
        Globals.isSchoolListLoaded = false;
        Globals.isBusLogged = false;
        Globals.isLogPending = false;
        Globals.isSpotlightsEnabled = false;
        Globals.loginStatus = "Login";
        Globals.lastRefreshTime = "000";
        // The energy monitor is stopped before its reference is dropped, and the null check covers
        // a session that never created one.
        if (Globals.energyMonitor != null) {
            Globals.energyMonitor.stop();
        }
        Globals.energyMonitor = null;
        Globals.promptStore = null;
        Globals.pendingLogActions = new ArrayList<>();
        Globals.isWaitingForLocation = false;

        // finishAffinity closes this activity and the ones below it in the same task, so no screen
        // holding logged-in state stays on the back stack.
        activity.finishAffinity();
    }
}
