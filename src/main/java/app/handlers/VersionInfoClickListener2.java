/*
 * Shows an about dialog on the school screen. The dialog holds the fixed app version, the bus id
 * and username saved to the "Login" preferences at login, bus setting 79 and, when bus status is
 * loaded, the plate number.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SchoolActivity;
import pelritro.busminderdriver.Globals;

public final class VersionInfoClickListener2 implements View.OnClickListener {
    public final SchoolActivity activity;

    public VersionInfoClickListener2(SchoolActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences data = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // The defaults -1 and "nil" appear when no login has been saved; a missing setting 79 is
        // printed as "null" by string concatenation.
        int busID = data.getInt("busID", -1);
        String userName = data.getString("username", "nil");
        if (Globals.busStatusResponse != null) {
            activity.showAboutDialog("Version: 46-P-1.0.46" + "\n" + "Bus ID: " + busID + "\n" + "Username: " + userName + " / " + Globals.busAppSettings.get(79) + "\n" + "Rego: " + Globals.busStatusResponse.getPlateNumber()).show();
        }
		else {
            activity.showAboutDialog("Version: 46-P-1.0.46" + "\n" + "Bus ID: " + busID + "\n" + "Username: " + userName + " / " + Globals.busAppSettings.get(79)).show();
        }
    }

}
