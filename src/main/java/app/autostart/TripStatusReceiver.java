package app.autostart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On every bus status broadcast this hides the dialog and queues refreshTask one second later.
 */
public class TripStatusReceiver extends BroadcastReceiver {

    private final AutoStartDialog dialog;

    public TripStatusReceiver(AutoStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // bus status was refreshed: hide the dialog
        dialog.hideDialog();
        // refresh and show the dialog again after a second
        dialog.refreshHandler.postDelayed(dialog.refreshTask, 1000);
    }
}
