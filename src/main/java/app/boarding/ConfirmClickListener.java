/*
 * Carries out a boarding change after the driver confirms the change dialog opened by
 * StudentClickListener, then dismisses that dialog. It takes the same paths as that listener
 * without confirmation, and the first global flag set wins: school list loaded, students loaded,
 * bus logged, log pending, otherwise a direct toggle.
 */
package app.boarding;

import android.view.View;

import app.autostart.ConfirmDialog;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.Arrays;

public final class ConfirmClickListener implements View.OnClickListener
{
    public final StudentClickListener listener;
    public final ConfirmDialog dialog;

    public ConfirmClickListener(final StudentClickListener listener, final ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The flags are checked in this order; with both isSchoolListLoaded and isBusLogged set,
        // only the scan-driver prompt appears.
        if (Globals.isSchoolListLoaded) {
            this.listener.adapter.showScanDriverDialog(this.listener.student);
            dialog.dialog.dismiss();
        }
        else if (Globals.isStudentsLoaded) {
            BoardingAdapter.showBoardConfirm(this.listener.adapter, this.listener.student);
            dialog.dialog.dismiss();
        }
        else if (Globals.isBusLogged) {
            this.listener.adapter.assignDestination(this.listener.student);
            dialog.dialog.dismiss();
        }
        else if (Globals.isLogPending) {
            // The stop array is copied into a new ArrayList, preferring the start-trip response
            // over the bus-status one.
            if (Globals.startTripResponse != null) {
                this.listener.adapter.assignStop(this.listener.student, null, new ArrayList<Stop>(Arrays.asList(Globals.startTripResponse.getStops())));
                dialog.dialog.dismiss();
            } else {
                this.listener.adapter.assignStop(this.listener.student, null, new ArrayList<Stop>(Arrays.asList(Globals.busStatusResponse.getStops())));
                dialog.dialog.dismiss();
            }
        } else{
            this.listener.adapter.toggleBoarding(this.listener.student);
            dialog.dialog.dismiss();
        }
    }
}
