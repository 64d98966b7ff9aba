/*
 * Closes a ConfirmDialog with no other effect by dismissing the dialog held in its dialog field.
 */
package app.boarding;

import android.view.View;

import app.autostart.ConfirmDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DialogDismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
    }
}
