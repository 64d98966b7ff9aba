/*
 * Hides the soft keyboard for the search view's window, then closes the fragment's popupWindow if
 * it is showing and the activity is alive. Everything is skipped when the fragment has no
 * activity, which also guards the getSystemService lookup.
 */
package app.driver.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

public final class HideKeyboardRunnable implements Runnable {
   public final StudentGridFragment fragment;
   public final SearchView searchView;

   public HideKeyboardRunnable(StudentGridFragment fragment, SearchView searchView) {
      this.fragment = fragment;
      this.searchView = searchView;
   }

   @Override
   public void run() {
      if (this.fragment.getActivity() != null) {
         InputMethodManager imm = (InputMethodManager)this.fragment.getActivity().getSystemService("input_method");
         imm.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
         if (this.fragment.popupWindow.isShowing() && !this.fragment.getActivity().isDestroyed()) {
            this.fragment.popupWindow.dismiss();
         }
      }

   }
}
