/*
 * Start button: calls autoStartTrip(false), which hides the dialog and retries the start broadcast
 * at one-second intervals.
 */
package app.autostart;

import android.view.View;

public class StartNowClickListener implements View.OnClickListener {

    private final AutoStartDialog dialog;

    public StartNowClickListener(AutoStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.autoStartTrip(false);

    }
}
