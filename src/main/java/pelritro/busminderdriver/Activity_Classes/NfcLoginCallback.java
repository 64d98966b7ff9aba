/*
 * Lets a driver log in on LoginActivity by tapping an NFC tag. On discovery the keyboard is
 * hidden, and feedback plus a progress dialog with its timeout are shown on the UI thread; any PIN
 * dialog is closed. If an auth key other than "nil-1" is held, the stored key becomes
 * Globals.deviceId and a DriverTag carrying the tag's hex ID and the current bus location is sent.
 * A successful reply calls LoginActivity.loginDriver with the activity's username and password.
 * Every failure path writes a reason into nfcStatusView in red and closes the progress dialog.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.Toast;

import app.autostart.HexUtil;
import app.autostart.MediaCache;
import colors.ViewColorHelper;

import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

public class NfcLoginCallback implements NfcAdapter.ReaderCallback {
    public final LoginActivity activity;

    public NfcLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onTagDiscovered(Tag tag) {
        // The keyboard is hidden for both fields, since either may hold focus when the tag is
        // tapped.
        activity.imm.hideSoftInputFromWindow(activity.passwordField.getWindowToken(), 0);
        activity.imm.hideSoftInputFromWindow(activity.usernameField.getWindowToken(), 0);
        tag.getId();
        final String tagId = HexUtil.toHex(tag.getId());
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, "Tag " + tagId + " Found", Toast.LENGTH_SHORT).show();
                activity.progressDialog.show();
                // The timeout is armed together with the dialog, so a reply that never arrives
                // still ends through timeoutTask after timeoutMillis.
                activity.handler.postDelayed(activity.timeoutTask, activity.timeoutMillis);
                activity.nfcStatusView.setText("NFC Login Status: Verifying Card");
                activity.nfcStatusView.setTextColor(activity.getResources().getColor(R.color.colorLightGreen));
            }
        });
        if(activity.pinCodeDialog.isShowing() && !activity.isDestroyed()) {
            activity.pinCodeDialog.dismiss();
        }
        // "nil-1" is also the default read from the Login preferences, so it marks a device with
        // no saved key. NFC login is refused in that case and the driver is asked to log in
        // normally once.
        if(activity.authKey.compareTo("nil-1") != 0) {
            SharedPreferences sharedPrefs = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
            // The in-memory key is replaced by the stored one and copied into Globals.deviceId
            // before the request is built.
            activity.authKey = sharedPrefs.getString("authKey", "nil-1");
            Globals.deviceId = activity.authKey;
            // Unlike the tag-login screen, the GPS source and the eleventh and twelfth values are
            // all sent as 0. Speed, altitude and bearing are truncated to int, so a speed of 12.9
            // is sent as 12.
            DriverTag driverTag = new DriverTag(
                    Globals.busLocation.getLatitude(),
                    Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(),
                    tagId,
                    0,
                    0,
                    (int) Globals.busLocation.speed,
                    (int) Globals.busLocation.altitude,
                    (int) Globals.busLocation.location.getBearing(),
                    0,
                    0,
                    0);

            Globals.retrofitManager.CallDriverTag(driverTag).enqueue(new Callback<DriverTagResponse>() {
                public void onResponse(Call<DriverTagResponse> call, Response<DriverTagResponse> response) {
                    // Only HTTP 200 is read as a reply; any other code, even another 2xx, goes to
                    // the status-code branch.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        if (response.body().getResult().getSuccess()) {
                            activity.nfcStatusView.setText("NFC Login Status: Logging in...");
                            activity.nfcStatusView.setTextColor(activity.getResources().getColor(R.color.colorLightGreen));
                            // loginInProgress is raised before loginDriver is called. The username
                            // and password come from the activity, not from the tag reply.
                            activity.loginInProgress = true;
                            LoginActivity.loginDriver(activity, activity.username, activity.password);
                        } else {
                            // Server-reported failures are logged under the second errorNames
                            // entry, while the status-code and connection errors below use the
                            // first.
                            MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1], "server error: - DriverTag: " + response.body().getResult().getDescription());
                            activity.nfcStatusView.setText("NFC Login Status: Failed to get Login Response (" + response.body().getResult().getDescription() + ") Try Again");
                            activity.nfcStatusView.setTextColor(activity.getResources().getColor(R.color.colorTitleRed));
                            // The dialog is dismissed only if it is showing and the activity is
                            // not destroyed, the same guard every failure path here uses.
                            if(activity.progressDialog.isShowing() && !activity.isDestroyed()) {
                                activity.progressDialog.dismiss();
                            }
                        }
                    } else {
                        String[] errorV2 = activity.getResources().getStringArray(R.array.errorNames);
                        ViewColorHelper.logResponseCode(new StringBuilder("response code: - DriverTag: "), response.code(), errorV2[0]);
                        activity.nfcStatusView.setText("NFC Login Status: Failed to get Login Response (" + response.code() + ") Try Again");
                        activity.nfcStatusView.setTextColor(activity.getResources().getColor(R.color.colorTitleRed));
                        if(activity.progressDialog.isShowing() && !activity.isDestroyed()) {
                            activity.progressDialog.dismiss();
                        }
                    }
                }

                public void onFailure(Call<DriverTagResponse> call, Throwable err) {
                    String[] errorV2 = activity.getResources().getStringArray(R.array.errorNames);
                    ViewColorHelper.logConnectionError(err, new StringBuilder("connection error  - DriverTag: "), errorV2[0]);
                    // Unlike the other messages, this one has no "NFC Login Status:" prefix and
                    // shows the exception's localized message.
                    activity.nfcStatusView.setText("Failed to get Login Response (" + err.getLocalizedMessage() + ") - Try Again");
                    activity.nfcStatusView.setTextColor(activity.getResources().getColor(R.color.colorTitleRed));
                    if(activity.progressDialog.isShowing() && !activity.isDestroyed()) {
                        activity.progressDialog.dismiss();
                    }
                }
            });
        } else {
            // The refusal text is posted to the UI thread, while the progress dialog is dismissed
            // directly in this callback.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.nfcStatusView.setText("You have not logged in before - login at least once to use NFC");
                    activity.nfcStatusView.setTextColor(activity.getResources().getColor(R.color.colorError));
                }
            });
            activity.progressDialog.dismiss();
        }
    }
}
