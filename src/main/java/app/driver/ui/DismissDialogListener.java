/*
 * Click handler that closes the given AlertDialog, checking isShowing first so clicking an
 * already-closed dialog does nothing.
 */
package app.driver.ui;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
   public final AlertDialog dialog;

   public DismissDialogListener(AlertDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      if (this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

   }
}
