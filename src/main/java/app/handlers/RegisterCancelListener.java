/*
 * Closes the driver registration screen on click by finishing the activity. Nothing is sent to the
 * server.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;

public final class RegisterCancelListener implements View.OnClickListener
{
    public final RegisterDriverActivity activity;
    public RegisterCancelListener(RegisterDriverActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
