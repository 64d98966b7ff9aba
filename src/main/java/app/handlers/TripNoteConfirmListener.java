/*
 * Records a driver note when the dialog's confirm button is clicked: the typed text is logged as
 * custom action 84 with a trip id of -1, and then the dialog closes.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

import app.autostart.GenericAlertDialog;

public final class TripNoteConfirmListener implements View.OnClickListener {
    public final TripActivity activity;
    public final GenericAlertDialog dialog;
    public final String suffix;

    public TripNoteConfirmListener(TripActivity activity, GenericAlertDialog dialog, String suffix) {
        this.activity = activity;
        this.dialog = dialog;
        this.suffix = suffix;
    }

    @Override
    public void onClick(View v) {
        TripActivity tripActivity = activity;
        String inputText = dialog.inputField.getText().toString();
        String logType = suffix;
        boolean isStartTrip = TripActivity.tripStarted;
        tripActivity.getClass();
        // The message is the upper-cased suffix, a comma and the raw input, so the suffix "start"
        // with the text "late" logs "START,late"; commas in the input are kept as typed.
        Globals.logCustomAction(84, -1, (logType.toUpperCase() + "," + inputText));
        dialog.dismiss();
    }
}
