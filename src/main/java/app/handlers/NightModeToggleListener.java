/*
 * Switches the login-tag screen between dark and light colours. It recolours the root, the text
 * views, the clock, the toolbar and two buttons directly. The flag is kept in Globals, so it is
 * shared state that outlives this listener and can be read elsewhere. Each click flips the flag
 * once and applies the matching palette.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class NightModeToggleListener implements View.OnClickListener {

    public final LoginTagActivity activity;

    public NightModeToggleListener(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This assigns: it flips Globals.isNightMode and then branches on the new value. True
        // gives the dark colours.
        if (Globals.isNightMode = !Globals.isNightMode) { //night mode
            // Dark scheme: black backgrounds with white text.
            activity.rootView.setBackgroundColor(activity.getResources().getColor(R.color.colorBlack));

            activity.titleView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            activity.connectingView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            activity.busIdView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            activity.versionView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            activity.clockView.setBackgroundColor(activity.getResources().getColor(R.color.colorBlack));
            activity.clockView.setTextColor(activity.getResources().getColor(R.color.colorWhite));

            // The toolbar and buttons take the night-mode primary colours in place of the normal
            // ones.
            activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimary));
            activity.loginTagButton.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            activity.nightModeButton.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
        } else {
            // The light scheme resets with normal colours each view the dark branch changed. Both
            // branches must cover the same views, or a colour from the other mode stays behind.
            activity.rootView.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
            activity.titleView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            activity.connectingView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            activity.busIdView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            activity.versionView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            activity.clockView.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
            activity.clockView.setTextColor(activity.getResources().getColor(R.color.colorBlack));

            // The normal primary colours restore the default toolbar and button look.
            activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.loginTagButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            activity.nightModeButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
