/*
 * Click handler that closes a PopupWindow only while it is showing and the owning fragment's
 * activity has not been destroyed, avoiding a dismiss against a torn-down window.
 */
package app.driver.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class DismissPopupListener implements View.OnClickListener {
   public final PopupWindow popupWindow;
   public final StudentGridFragment fragment;

   public DismissPopupListener(StudentGridFragment fragment, PopupWindow popupWindow) {
      this.fragment = fragment;
      this.popupWindow = popupWindow;
   }

   @Override
   public void onClick(View v) {
      if (this.popupWindow.isShowing() && !this.fragment.getActivity().isDestroyed()) {
         this.popupWindow.dismiss();
      }

   }
}
