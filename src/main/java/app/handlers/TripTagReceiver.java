/*
 * Passes each scanned tag broadcast to TripActivity.tagStudent with the upper-cased tag, its
 * source and true.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class TripTagReceiver extends BroadcastReceiver {

    public final TripActivity activity;

    public TripTagReceiver(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The "studentTag" extra must be present, or upper-casing it throws.
        String studentTag = intent.getStringExtra("studentTag").toUpperCase();
        // If the "TagSource" extra is missing, the default of 15 is used.
        int tagSource = intent.getIntExtra("TagSource", 15);

        TripActivity.tagStudent(activity, studentTag, tagSource, true);
    }
}
