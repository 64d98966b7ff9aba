/*
 * Shows an about dialog on the tag login screen. It contains the fixed version string, the
 * activity's bus id, the username saved in the "Login" preferences ("nil" when absent) and bus
 * setting 79.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Globals;

public final class VersionInfoClickListener3 implements View.OnClickListener {

    private final LoginTagActivity activity;

    public VersionInfoClickListener3(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        SharedPreferences prefs = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        String username = prefs.getString("username", "nil");
        StringBuilder message = new StringBuilder("Version: 46-P-1.0.46\nBus ID: ");
        message.append(activity.busId).append("\n")
                .append("Username: ").append(username).append(" / ").append(Globals.busAppSettings.get(79));
        // Example: bus id 12, username "drv" and no setting 79 produce "Version: 46-P-1.0.46\nBus
        // ID: 12\nUsername: drv / null". A missing setting appends the text "null".
        AlertDialog versionDialog = activity.showAboutDialog(message.toString());
        versionDialog.show();
    }
}
