/*
 * Confirm button of a logout dialog. It wipes all saved "Login" preferences, closes every activity
 * in the splash activity's affinity and then dismisses the dialog.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SplashActivity;

public final class LogoutConfirmListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final AlertDialog dialog;

    public LogoutConfirmListener(SplashActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing() && !activity.isDestroyed()) {
            SharedPreferences.Editor loginEditor = activity.getSharedPreferences("Login", 0).edit();
            loginEditor.clear();
            // commit writes synchronously, so the cleared login is on disk before the activities
            // close.
            loginEditor.commit();
            activity.finishAffinity();
            dialog.dismiss();
        }
    }
}
