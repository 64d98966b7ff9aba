package app.autostart;

import android.content.Intent;
import android.view.View;

public final class BluetoothResetClickListener implements View.OnClickListener {
    public final AboutDialog dialog;

    /**
     * Creates a listener that requests a Bluetooth reader reset.
     */
    public BluetoothResetClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Broadcasts the reset request and confirms the action to the driver.
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("pelritro.busminderdriver.ResetBluetoothReader");
        // The reset is only requested by broadcast. The confirmation below shows right away and
        // does not wait for any receiver to act.
        dialog.c.sendBroadcast(intent);
        ConfirmDialog messageDialog = new ConfirmDialog(dialog.c, "Cleared Bluetooth Data",
                "Bluetooth has been reset and data has been cleared");
        messageDialog.create().show();
    }
}
