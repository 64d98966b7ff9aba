/*
 * Handles a driver's NFC tag on LoginTagActivity. Any open PIN dialog is closed first. Then, on
 * the UI thread, either a not-ready toast or the progress dialog with its timeout is shown. If NFC
 * is ready, a DriverTag built from the current bus location and the tag's hex ID is sent through
 * the retrofit manager, and DriverTagLoginCallback handles the reply.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.Toast;

import app.autostart.HexUtil;
import app.handlers.DriverTagLoginCallback;

import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.Globals;

public class LoginTagNfcCallback implements NfcAdapter.ReaderCallback {
    public final LoginTagActivity activity;

    public LoginTagNfcCallback(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // The PIN dialog is closed only when it is showing and the activity is not destroyed, so a
        // tag read during teardown makes no dialog call.
        if (activity.pinDialog.isShowing())
            if (!activity.isDestroyed())
                activity.pinDialog.dismiss();
        final String tagId = HexUtil.toHex(tag.getId());

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Before NFC is ready, the driver only sees "NFC not ready"; otherwise the progress
                // dialog shows and timeoutTask runs after timeoutMillis.
                if (!activity.isNfcReady) {
                    Toast.makeText(activity, "NFC not ready", Toast.LENGTH_SHORT).show();
                } else {
                    activity.progressDialog.show();
                    activity.handler.postDelayed(activity.timeoutTask, activity.timeoutMillis);
                }
            }
        });

        // isNfcReady is checked again here because the UI runnable only gives feedback. This
        // return is what actually stops the request from being sent.
        if (!activity.isNfcReady)
            return;

        // The eleventh value is -1 while Globals.delayedStarter is null, else 0; speed, altitude
        // and bearing are truncated to int.
        DriverTag driverTag = new DriverTag(
                Globals.busLocation.getLatitude(),
                Globals.busLocation.getLongitude(),
                System.currentTimeMillis(),
                tagId,
                0,
                Globals.busLocation.gpsSource,
                (int) Globals.busLocation.speed,
                (int) Globals.busLocation.altitude,
                (int) Globals.busLocation.location.getBearing(),
                0,
                Globals.delayedStarter == null ? -1 : 0,
                -1);

        // The reply callback receives the tag ID as well as the activity, so it can act on the
        // scanned tag without reading the response for it.
        Globals.retrofitManager.CallDriverTag(driverTag).enqueue(new DriverTagLoginCallback(activity, tagId));
    }
}
