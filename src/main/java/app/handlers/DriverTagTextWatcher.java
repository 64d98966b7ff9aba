package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.Globals;

import retrofit2.Call;

/**
 * Treats the driver tag field like scanner input: a tag is sent only once a newline or carriage
 * return arrives in it.
 */
public final class DriverTagTextWatcher implements TextWatcher {
    public final LoginTagActivity activity;

    public DriverTagTextWatcher(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or single-space text is ignored.
        if ((!activity.driverTagEdit.getText().toString().equals("")) && (!activity.driverTagEdit.getText().toString().equals(" "))) {
            if ((activity.driverTagEdit.getText().toString().contains("\n")) || (activity.driverTagEdit.getText().toString().contains("\r"))) {

                // Strip the new line of the tag
                String driverTag = activity.driverTagEdit.getText().toString().replace("\n", "").replace("\r", "");
                // Both \n and \r are removed from the sent tag. An empty result clears the
                // field instead of sending.
                if ((driverTag.equals("")) || (driverTag.equals(" ")) || (driverTag.length() == 0)) {
                    activity.driverTagEdit.setText("");
                    return;
                } else {
                    // Send the entered tag to the server
                    DriverTag tagRequest = new DriverTag(Globals.busLocation.getLatitude(),
                            Globals.busLocation.getLongitude(),
                            System.currentTimeMillis(),
                            driverTag,
                            0,
                            Globals.busLocation.gpsSource,
                            (int)Globals.busLocation.speed,
                            (int)Globals.busLocation.altitude,
                            (int)Globals.busLocation.location.getBearing(),
                            0.0,
                            Globals.delayedStarter == null ? -1 : 0,
                            -1);
                    // The request carries the bus position, GPS source, speed, altitude and bearing at
                    // send time. The second-to-last value is -1 without a delayed starter,
                    // otherwise 0.
                    Call<DriverTagResponse> call = Globals.retrofitManager.CallDriverTag(tagRequest);
                    // The reply arrives asynchronously. The field is not cleared here, so further
                    // edits while the newline remains send the tag again.
                    call.enqueue(new DriverTagLoginCallback(activity, driverTag));
                }
            }
        }
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
