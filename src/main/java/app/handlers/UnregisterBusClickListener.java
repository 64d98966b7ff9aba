/*
 * Click handler on the support screen that asks for confirmation before unregistering the bus.
 */
package app.handlers;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;

public final class UnregisterBusClickListener implements View.OnClickListener {
    public final SupportActivity activity;

    public UnregisterBusClickListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog dlg = new ConfirmDialog(activity, "Unregister Bus?", "Are you sure you want to unregister the bus?");
        // The cancel button lets the driver back out. Only confirm runs the logout listener, which
        // receives this activity.
        dlg.showCancel();
        dlg.setConfirmListener(new LogoutClickListener(activity));
        dlg.create().show();
    }
}
