/*
 * Handles the confirm tap in the trip screen's late-reason dialog. Once a reason is chosen, or the
 * chosen category is an "other" one, it closes the dialog and marks the trip ended. It then builds
 * a LateReasonReq from the trip globals and the activity's selections. If the conditions below
 * allow, it sends that request as a log entry. Finally it hides the keyboard and calls finishTrip.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.LateReasonReq;
import pelritro.busminderdriver.PelriTro_API.Requests.LogLateReason;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.LogLateReasonCallback;

public final class LateReasonClickListener implements View.OnClickListener {

    private final TripActivity activity;
    private final AlertDialog dialog;

    public LateReasonClickListener(TripActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Guard: when no reason is selected and the category name does not contain "other" (in any
        // case), the tap does nothing. When selectedReason is null, this line reads
        // selectedCategory.name.
        if (this.activity.selectedReason != null
                || this.activity.selectedCategory.name.toLowerCase().contains("other")) {//to ensure that this onClick does not work before the user has selected a reason
            dialog.dismiss();
            this.activity.tripEnded = true;
            LateReasonReq lateReasonRequest;
            // An "other" category sends the typed free text and leaves lateReasonId unset. Any
            // other category sends null text and attaches the selected reason's id after
            // construction. Example: a category named "Other Delay" takes the first branch even
            // when a reason is also selected.
            if (this.activity.selectedCategory.name.toLowerCase().contains("other")) {
                lateReasonRequest = new LateReasonReq(Globals.startTripResponse.getRunId(),
                        Globals.currentTripId,
                        this.activity.selectedCategory.id,
                        this.activity.otherReasonInput.getText().toString());
            } else {
                lateReasonRequest = new LateReasonReq(Globals.startTripResponse.getRunId(),
                        Globals.currentTripId,
                        this.activity.selectedCategory.id,
                        null);
                lateReasonRequest.lateReasonId = this.activity.selectedReason.id;
            }
            // an "N" at position 112 of the mask switches this log off
            if (112 > Globals.logSuppressionMask.length() || !Globals.logSuppressionMask.substring(111, 112).equals("N")) {
                // The log is also sent only when a location exists and is not the default one,
                // logging is enabled, and deviceId is set and is not "nil-1".
                if (Globals.busLocation != null && Globals.isLoggingEnabled && !Globals.busLocation.usingDefault) {
                    if (Globals.deviceId != null && !Globals.deviceId.equals("nil-1")) {
                        // The 112 passed here is the same number as the mask position tested
                        // above.
                        final LogLateReason logLateReason = new LogLateReason(System.currentTimeMillis(),
                                112,
                                lateReasonRequest,
                                Globals.busLocation.getLatitude(),
                                Globals.busLocation.getLongitude(),
                                -1);
                        // The call is queued asynchronously and its result goes to
                        // LogLateReasonCallback. The trip is finished below without waiting for
                        // that result.
                        Globals.retrofitManager.CallLogLateReason(logLateReason)
                                .enqueue(new LogLateReasonCallback(logLateReason));
                    }
                }
            }
            // The keyboard that may have been opened for the free-text field is hidden before
            // finishTrip runs.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.otherReasonInput.getWindowToken(), 0);
            this.activity.finishTrip();
        }

    }
}
