/*
 * Closes the dialog it was built with when its view is clicked; TripStopsFragment uses it for the
 * add-stop dialog's cancel button.
 */
package app.driver.ui;

import android.app.AlertDialog;
import android.view.View;

// Dismisses the dialog
public final class DismissDialogClickListener implements View.OnClickListener
{
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
