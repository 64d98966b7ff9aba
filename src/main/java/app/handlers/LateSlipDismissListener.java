/*
 * Dismisses the late-slip screen's popup window when tapped. It does so only while the popup is
 * showing and the activity has not been destroyed; otherwise the tap has no effect.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;

public final class LateSlipDismissListener implements View.OnClickListener {

    private final LateSlipPrintActivity activity;

    public LateSlipDismissListener(LateSlipPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(activity.popupWindow.isShowing()) {
            if(!(activity.isDestroyed())) {
                activity.popupWindow.dismiss();
            }
        }
    }

}
