/*
 * On click, shows the registration activity's about dialog, built by showAboutDialog from a fixed
 * version label. showAboutDialog must return a non-null dialog for show to work.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;

public final class VersionClickListener implements View.OnClickListener {

	public final RegisterDriverActivity activity;

    public VersionClickListener(RegisterDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences preferences = activity.getSharedPreferences("Login", 0);
        preferences.getInt("busID", -1);
        preferences.getString("username", "nil");
        // The version text is a literal, so it changes only when this string is edited.
        activity.showAboutDialog("Version: 46-P-1.0.46").show();
    }
}
