/*
 * Handles the register button. If the form passes validateInputs, the listener shows progress,
 * arms a timeout and locks both buttons. It then builds a RegisterDriver request from the form
 * fields, the stored UUID, device build data, the bus location and the current date. A value taken
 * from that request is signed into Globals.deviceId, and the call is enqueued with
 * RegisterDriverCallback. Input that fails validation leaves everything unchanged.
 */
package app.handlers;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import app.security.Crypto;
import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.RegisterDriver;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.Globals;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

public final class RegisterClickListener implements View.OnClickListener
{
    public final RegisterDriverActivity activity;

    public RegisterClickListener(RegisterDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.emailField.getText().toString();
        String password = activity.passwordField.getText().toString();
        String schoolCode = activity.schoolCodeField.getText().toString();
        String name = activity.nameField.getText().toString();
        // This is the same check the text watcher runs, repeated here so that a click cannot
        // submit input that fails it.
        if (RegisterDriverActivity.validateInputs(activity, email, password, name, schoolCode)) {
            activity.progressDialog.show();
            // The timeout task is posted before the request is made, so it fires after
            // timeoutMillis unless something removes it first.
            activity.timeoutHandler.postDelayed(activity.timeoutTask, activity.timeoutMillis);
            activity.registerButton.setEnabled(false);
            activity.backButton.setEnabled(false);
            // "nil" is the fallback when no UUID is stored, and this same value fills two fields
            // of the request.
            String uuid = activity.getSharedPreferences("Login", 0).getString("UUID", "nil");
            long timestamp = System.currentTimeMillis();
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
            // Globals.busLocation must be non-null here, or reading its latitude throws.
            RegisterDriver RegisterDriver = new RegisterDriver(
                    Globals.busLocation.getLatitude(),
                    Globals.busLocation.getLongitude(),
                    timestamp,
                    dateFormat.format(new Date()),
                    2,
                    email,
                    password,
                    uuid,
                    Build.DEVICE,
                    "n/a",
                    Build.MANUFACTURER,
                    "n/a",
                    Build.MODEL,
                    Build.BRAND,
                    String.valueOf(Build.VERSION.SDK_INT),
                    uuid,
                    Locale.getDefault().getCountry(),
                    schoolCode);
            // The value that gets signed comes from the request's timestamp and version id.
            String DeviceID = RegisterDriver.getTimestamp() + RegisterDriver.getVersionId();

            // If signing throws, only a stack trace is printed and deviceId keeps its previous
            // value, yet the request is still built and sent.
            try {
                Globals.deviceId = Crypto.sign(DeviceID);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            Call<SingleLogInDriverResponse> loginDriverCall = Globals.retrofitManager.RegisterDriver(RegisterDriver);
            Globals.logCustomAction(
                    50,
                    -1,
                    "RegisterDriver SAM set Globals.busStatus!");

            // The callback receives the email and password that were entered, for use once the
            // reply arrives.
            loginDriverCall.enqueue(new RegisterDriverCallback(activity, email, password));
        }
    }
}
