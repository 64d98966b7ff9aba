/*
 * Broadcast receiver that shows a short toast with the upper-cased student tag from each received
 * intent, but only while the owning activity is resumed.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.BaseActivity;

public final class BluetoothToastReceiver extends BroadcastReceiver {

    public final BaseActivity activity;

    public BluetoothToastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The "studentTag" extra must be present, because upper-casing a missing extra throws.
        String studentTag = intent.getStringExtra("studentTag").toUpperCase();

        if (activity.resumed) Toast.makeText(activity, "Bluetooth: " + studentTag, Toast.LENGTH_SHORT).show();
    }
}
