package app.autostart;

import android.view.View;

/**
 * Snooze hides the dialog, then refreshTask brings it back after five minutes.
 */
public class SnoozeClickListener implements View.OnClickListener {

    private final AutoStartDialog dialog;

    public SnoozeClickListener(AutoStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Handle snooze button click
        dialog.hideDialog();
        // show the dialog again in five minutes
        dialog.refreshHandler.postDelayed(dialog.refreshTask, 1000 * 60 * 5);
    }
}
