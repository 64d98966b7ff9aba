/*
 * Lists the school groups held in Globals.schoolGroups so the driver can pick one, and jumps
 * straight to the trip list when the bus status already has a current trip. While in the
 * foreground it listens for the pelritro.busminderdriver.StartTrip broadcast through a
 * TripStartReceiver. If trip auto-start is configured, it also shows an AutoStartDialog counting
 * down to the next schedule. The receiver is registered in onResume and unregistered in onPause,
 * and the countdown dialog is hidden on pause, destroy and back. Pressing back clears the shared
 * login state.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import app.autostart.AutoStartDialog;
import app.autostart.TripAutoStart;
import app.boarding.SchoolAdapter;
import app.handlers.ClearLoginDataListener;
import app.handlers.SchoolItemClickListener;
import app.handlers.SchoolPowerDialogClickListener;
import app.handlers.TripStartReceiver;
import app.handlers.VersionInfoClickListener2;

import java.util.ArrayList;

public class SchoolActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public ListView schoolList;
    public Button logoutButton;
    public Toolbar toolbar;
    public Button restartButton;

    public AlertDialog alertDialog;

    // schedule receiver
    public TripStartReceiver startTripReceiver;

    public AutoStartDialog countdown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools);

        schoolList = (ListView) findViewById(R.id.listViewSchools);
        logoutButton = (Button) findViewById(R.id.btnLogoutSchool);
        aboutButton = (Button) findViewById(R.id.btnAboutSchools);

        requestBleState();

        // toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbarSchool);
        restartButton = (Button) findViewById(R.id.btnRestartSchool);

        logoutButton.getRootView();

        if (Globals.busStatusResponse != null) {

            // redirect to trip list if there's a current trip
            if (Globals.busStatusResponse.getTripId() != 0) {
                Globals.cachedTrips = Globals.trips;
                Intent tripList = new Intent(this, TripListActivity.class);
                startActivity(tripList);
            }
        }

        // night mode
        if (Globals.isNightMode) {
            schoolList.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
        } else {
            schoolList.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // The click listener is given the same adapter instance that backs the list.
        SchoolAdapter schoolAdapter = new SchoolAdapter(this, this, Globals.schoolGroups);
        schoolList.setAdapter(schoolAdapter);
        schoolList.setOnItemClickListener(new SchoolItemClickListener(this, schoolAdapter));

        // hide

        restartButton.setVisibility(View.GONE);

        logoutButton.setOnClickListener(new ClearLoginDataListener(this));
        aboutButton.setOnClickListener(new VersionInfoClickListener2(this));

        if (!Globals.isRestartEnabled) {
            restartButton.setVisibility(View.GONE);
        }
        restartButton.setOnClickListener(new SchoolPowerDialogClickListener(this));
    }

    @Override
    public final void onDestroy() {

        // Hides any countdown so its dialog does not outlive the activity.
        if (countdown != null) {
            countdown.hideDialog();
        }

        if (startTripReceiver != null) {
            // onPause has normally already unregistered this receiver, and unregisterReceiver
            // throws IllegalArgumentException for a receiver that is not registered, so the
            // failure is ignored here.
            try {
                unregisterReceiver(startTripReceiver);
            } catch (Exception e) {
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Every onResume registers a fresh receiver, so each pause unregisters the one from the
        // latest resume, keeping registration and unregistration paired.
        if (startTripReceiver != null) {
            unregisterReceiver(startTripReceiver);
        }

        if (countdown != null) {
            countdown.hideDialog();
        }
     }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pelritro.busminderdriver.StartTrip");
        startTripReceiver = new TripStartReceiver(this);
        registerReceiver(startTripReceiver, filter);

        // Auto-start needs both a configured Globals.tripAutoStart and a next schedule. While the
        // static AutoStartDialog.shown flag is true no new dialog is created, and any older
        // countdown is hidden before being replaced so only one is on screen.
        if (Globals.tripAutoStart != null) {
            TripSchedule cached = TripAutoStart.findNextSchedule();
            if (cached != null) {
                if (!AutoStartDialog.shown) {
                    if (countdown != null) {
                        countdown.hideDialog();
                    }
                    // The dialog gets both the upcoming schedule and the one before it, from
                    // Globals.getPreviousTripSchedule.
                    countdown = new AutoStartDialog(this, cached, Globals.getPreviousTripSchedule(cached));
                    // Each tick updates the countdown on the UI thread, then reposts itself 1000
                    // ms later. The loop stops once clockTick is null.
                    countdown.clockTick = new Runnable() {
                        @Override
                        public void run() {
                            // runOnUiThread keeps the countdown update on the main thread,
                            // whichever thread runs the tick.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countdown.updateCountdown();
                                    if (countdown.clockTick != null) {
                                        countdown.uiHandler.postDelayed(countdown.clockTick, 1000);
                                    }
                                }
                            });
                        }
                    };
                    countdown.showDialog();
                }
            }
        }
    }

    // user wants to go back to the previous screen
    @Override
    public final void onBackPressed() {

        // hide countdown when we go back
        if (countdown != null) {
            countdown.hideDialog();
        }

        // Clear Login Data
        Globals.singleLogInResponse = null;
        Globals.logInDriverResponse = null;
        Globals.driverTagResponse = null;
        // An empty list rather than null, so later readers of cachedTrips get no entries instead
        // of a null.
        Globals.cachedTrips = new ArrayList<>(); // trips are cleared
        Globals.isLoggedIn = false;
        Globals.loggingFlag = false;

        Globals.logDebugMessage("Cleared Login Data: School Activity");
        // finish is called directly instead of super.onBackPressed, after the login state above
        // has been reset.
        finish();
    }

}
