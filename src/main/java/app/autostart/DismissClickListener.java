/*
 * Closes the dialog held by the given AboutDialog when clicked, but only while that dialog is
 * showing; otherwise the click does nothing.
 */
package app.autostart;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final AboutDialog aboutDialog;

    public DismissClickListener(AboutDialog dialog) {
        this.aboutDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.aboutDialog.dialog.isShowing()) {
            this.aboutDialog.dialog.dismiss();
        }
    }
}
