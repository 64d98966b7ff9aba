/*
 * Broadcast receiver on the login-tag screen that starts a PIN login using the value stored under
 * key 79 of Globals.busAppSettings. The contents of the intent are ignored.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Globals;

import java.util.HashMap;

public final class LoginTagStatusReceiver extends BroadcastReceiver
{
    public final LoginTagActivity activity;

    public LoginTagStatusReceiver(LoginTagActivity logintagactivity)
    {
        super();
        activity = logintagactivity;
    }

    /**
     * Nothing happens if bus settings or setting 79 are missing. Otherwise loginStarted and
     * loggingFlag are set before loginWithPin is called with setting 79.
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        HashMap<Integer, String> settings = Globals.busAppSettings;
        if(settings == null)
        {
            return;
        }
        String s = settings.get(79);
        if(s == null)
        {
            return;
        } else
        {
            // Both flags are already true by the time loginWithPin runs, and nothing here resets
            // them afterwards.
            activity.loginStarted = true;
            Globals.loggingFlag = Boolean.TRUE;
            activity.loginWithPin(s);
            return;
        }
    }
}
