/*
 * On any broadcast, closes the owning activity's task, or on releases before Lollipop its affinity
 * stack, and then kills the whole process.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import pelritro.busminderdriver.Activity_Classes.BaseActivity;

public final class ExitAppReceiver extends BroadcastReceiver {

    public final BaseActivity activity;

    public ExitAppReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        } else {
            activity.finishAffinity();
        }
        // Finishing only schedules the activities to close, while killing the process ends
        // everything at once. No code after these lines can be counted on to run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);

    }
}
