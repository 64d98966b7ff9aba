package app.handlers;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

/**
 * Posted five minutes after the tag login screen opens: asks for the bus status again, as the
 * reconnect button does.
 */
public final class DelayedRefreshRunnable implements Runnable {
    public final LoginTagActivity activity;

    public DelayedRefreshRunnable(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginTagActivity.sendBusStatus(activity);
    }
}
