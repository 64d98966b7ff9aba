package app.autostart;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The dialog shown while the splash login screen waits for an NFC tag. Its button closes it.
 */
public class DialogOwner {
    public final AlertDialog dialog;

    public DialogOwner(Activity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "NFC", "Hold a tag to the device");
        confirmDialog.setConfirmText("Close");
        confirmDialog.setConfirmListener(new DismissClickListener2(this));
        dialog = confirmDialog.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
