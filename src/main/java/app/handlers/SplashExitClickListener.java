/*
 * Exit button handler that finishes the splash activity and every activity below it in the same
 * affinity, then dismisses the dialog.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SplashActivity;

public final class SplashExitClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final AlertDialog dialog;

    public SplashExitClickListener(SplashActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.finishAffinity();
        dialog.dismiss();
    }
}
