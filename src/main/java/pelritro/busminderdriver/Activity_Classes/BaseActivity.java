/*
 * Shared base for the app's activities. It keeps the screen on, registers seven app-private
 * broadcast receivers (alerts, the StartTV action, exit, lost access, BLE state reply, BLE updates
 * and Bluetooth NFC scans), starts text to speech, and undoes all of it in onDestroy. It tracks
 * resumed and destroyed flags, and gives subclasses helpers: the no-access dialog, the connection
 * icon on aboutButton, the queued log sender, the BLE state request and the about dialog.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.autostart.AboutDialog;
import app.autostart.ConfirmDialog;
import app.handlers.BluetoothToastReceiver;
import app.handlers.ExitAppReceiver;
import app.handlers.TtsInitListener;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.UUID;

public class BaseActivity extends AppCompatActivity {

    /* Text To Speech */
    public TextToSpeech textToSpeech;

    /* Card Reader */
    public BluetoothToastReceiver nfcReceiver;

    public AlertPromptReceiver fcmReceiver;
    public TeamViewerLaunchReceiver startTvReceiver;
    public ExitAppReceiver finishAppReceiver;
    public BaseActivityUpdateReceiver noAccessReceiver;
    public BleConnectionStateReceiver bleStateResponseReceiver;
    public BleConnectionStateWatcher bleUpdateReceiver;

    public Button aboutButton;

    /**
     * Set in onResume and cleared in onPause, so it is true only while the activity is in the
     * foreground.
     */
    public boolean resumed = false;
    /**
     * isDestroyed returns this flag rather than the platform's own state; it turns true near the
     * end of onDestroy.
     */
    public boolean destroyed = false;

    public int ttsStatus = -1;

    public static final int DEFAULT_RETRY_COUNT = 0;

    @Override
    public final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unless routing is in progress, an activity that is not its task's root is closed.
        // finish() only schedules the close, so the rest of onCreate still runs and the receivers
        // registered below are later released in onDestroy.
        boolean isTask = isTaskRoot();
        if (!Globals.isRouting && !isTask) {
            finish();
        }

        /* Force the screens not to turn off on the activities that use this class. */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.gc();
        // Created on the main thread, since onCreate runs there, so it is bound to the main
        // looper; it is handed to AlertPromptReceiver.
        Handler mainHandler = new Handler();

        /* Listeners */

        /* FCM */
        final IntentFilter fcm = new IntentFilter();
        fcm.addAction("pelritro.busminderdriver.NotificationFCM");
        fcmReceiver = new AlertPromptReceiver(this, mainHandler);
        // Each receiver goes through registerAppReceiver, and every receiver field set here is
        // unregistered in onDestroy.
        registerAppReceiver(fcmReceiver, fcm);

        /* TeamViewer */
        final IntentFilter startTvIntent = new IntentFilter();
        startTvIntent.addAction("pelritro.busminderdriver.StartTV");
        startTvReceiver = new TeamViewerLaunchReceiver(this);
        registerAppReceiver(startTvReceiver, startTvIntent);

        /* Exit App */
        final IntentFilter finishApp = new IntentFilter();
        finishApp.addAction("pelritro.busminderdriver.FinishApp");
        finishAppReceiver = new ExitAppReceiver(this);
        registerAppReceiver(finishAppReceiver, finishApp);

        /* No Access*/
        final IntentFilter noAccess = new IntentFilter();
        noAccess.addAction("pelritro.busminderdriver.NoAccess");
        noAccessReceiver = new BaseActivityUpdateReceiver(this);
        registerAppReceiver(noAccessReceiver, noAccess);

        /* Ble Response*/
        final IntentFilter bleState = new IntentFilter();
        bleState.addAction("pelritro.busminderdriver.BLEConnectionStateResponse");
        bleStateResponseReceiver = new BleConnectionStateReceiver(this);
        registerAppReceiver(bleStateResponseReceiver, bleState);

        /*Ble Updates*/
        final IntentFilter bleUpdate = new IntentFilter();
        bleUpdate.addAction("pelritro.busminderdriver.BLEConnectionUpdate");
        bleUpdateReceiver = new BleConnectionStateWatcher(this);
        registerAppReceiver(bleUpdateReceiver, bleUpdate);

        // With recurse false the guard in sendQueuedLogs fails, so this call sends nothing.
        sendQueuedLogs(false);

        /* Register receiver for Bluetooth NFC */
        final IntentFilter filter = new IntentFilter();
        filter.addAction("pelritro.busminderdriver.BlueToothNFC");
        nfcReceiver = new BluetoothToastReceiver(this);
        registerAppReceiver(nfcReceiver, filter);

        /* Text to speech */
        textToSpeech = new TextToSpeech(this, new TtsInitListener(this), "com.google.android.tts");

        UUID.randomUUID().toString();
    }

    /**
     * On TIRAMISU and later the not-exported flag is passed so only this app's broadcasts are
     * delivered; older releases use the two-argument form.
     */
    public void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onDestroy() {
        // CrashTS is set to -1 with commit, which writes synchronously, before any receiver is
        // released.
        SharedPreferences crashedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = crashedPreferences.edit();
        prefsEditor.putLong("CrashTS", -1);
        prefsEditor.commit();

        /* Unregister */
        if (fcmReceiver != null) {
            this.unregisterReceiver(fcmReceiver);
        }
        if (startTvReceiver != null) {
            this.unregisterReceiver(startTvReceiver);
        }
        if (finishAppReceiver != null) {
            this.unregisterReceiver(finishAppReceiver);
        }
        if (noAccessReceiver != null) {
            this.unregisterReceiver(noAccessReceiver);
        }
        if (bleStateResponseReceiver != null) {
            this.unregisterReceiver(bleStateResponseReceiver);
        }
        if (bleUpdateReceiver != null) {
            this.unregisterReceiver(bleUpdateReceiver);
        }
        if (nfcReceiver != null) {
            this.unregisterReceiver(nfcReceiver);
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // Set just before super.onDestroy, so isDestroyed turns true only at the very end of
        // teardown.
        this.destroyed = true;
        super.onDestroy();
    }

    /**
     * Tells the user that access was removed, then clears the saved login and closes the app.
     */
    public final void showNoAccessDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, "No Access", "Your access has been removed.");
        dialog.setConfirmEnabled(true);
        dialog.setConfirmText("OK");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences data = getSharedPreferences("Login", Context.MODE_PRIVATE);
                // Two separate edits, each committed synchronously, remove the stored credentials
                // before finishAffinity closes this activity and those below it in the task.
                data.edit().remove("username").commit();
                data.edit().remove("password").commit();
                finishAffinity();
            }
        });
        dialog.create().show();
    }

    /**
     * Any status other than 0, 1 or 2, for example -1, gets the plain icon; an activity with no
     * aboutButton set is left unchanged.
     */
    public static void updateConnectionIcon(BaseActivity activity, int status) {
        View view = activity.aboutButton;
        if (view != null) {
            /* 2 = connected, 1 = connecting, 0 = searching */
            if (status == 2) {
                view.setBackgroundResource(R.drawable.info_icon_connected);
            }else if(status == 1) {
                view.setBackgroundResource(R.drawable.info_icon_connecting);
            }else if(status == 0) {
                view.setBackgroundResource(R.drawable.info_icon_searching);
            } else {
                view.setBackgroundResource(R.drawable.info_icon);
            }
        }
    }

    /**
     * Sends queued log actions one at a time, in queue order. It acts only when recurse is true,
     * the queue is not empty and no send is in flight. isWaitingForLocation marks a send in flight
     * and is cleared when each reply arrives.
     */
    public final void sendQueuedLogs(boolean recurse) {
        // Example with two queued actions: the first is taken and sent, and its reply clears the
        // busy flag and calls again with true. The second is then sent, and its reply finds the
        // queue empty and stops.
        if (Globals.pendingLogActions.size() > 0 && !Globals.isWaitingForLocation && recurse) {
            Globals.isWaitingForLocation = true;

            final LogCustomAction action = Globals.pendingLogActions.get(0);
            // Removed before sending, so an action whose send fails is dropped, not retried.
            Globals.pendingLogActions.remove(action);

            // The location is stamped when the action is sent, not when it was queued.
            action.setLatitude(Globals.busLocation.getLatitude());
            action.setLongitude(Globals.busLocation.getLongitude());
            Globals.retrofitManager.CallLogCustomAction(action)
                    .enqueue(new Callback<LogCustomActionResponse>() {
                        @Override
                        public void onResponse(Call<LogCustomActionResponse> call, Response<LogCustomActionResponse> r) {
                            // Success and failure are handled the same way: clear the busy flag,
                            // then continue while actions remain.
                            Globals.isWaitingForLocation = false;
                            if (Globals.pendingLogActions.size() > 0) {
                                sendQueuedLogs(true);
                            } else {
                                Globals.isWaitingForLocation = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<LogCustomActionResponse> call, Throwable t) {
                            Globals.isWaitingForLocation = false;
                            if (Globals.pendingLogActions.size() > 0) {
                                sendQueuedLogs(true);
                            } else {
                                Globals.isWaitingForLocation = false;
                            }
                        }
                    });
        }
    }

    /**
     * Replies arrive on the BLEConnectionStateResponse action that bleStateResponseReceiver
     * listens for.
     */
    public final void requestBleState() {
        sendBroadcast(new Intent().setAction("pelritro.busminderdriver.BLEConnectionStateRequest"));
    }

    /**
     * Builds but does not show the dialog; callers call show() on the result. The dialog is stored
     * in aboutDialog.dialog before it is returned, so the timetable listener finds it when
     * clicked, dismisses it and then opens TimetableActivity.
     */
    public final AlertDialog showAboutDialog(final String buildNumber) {
        final AboutDialog aboutDialog = new AboutDialog(this, buildNumber, textToSpeech);

        View.OnClickListener timetableClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aboutDialog.dialog.isShowing()) {
                    aboutDialog.dialog.dismiss();
                }
                Intent switchActivityIntent = new Intent(BaseActivity.this, TimetableActivity.class);
                startActivity(switchActivityIntent);
            }
        };

        aboutDialog.btnTimetable.setOnClickListener(timetableClicker);

        return aboutDialog.dialog = aboutDialog.builder.create();
    }

}
