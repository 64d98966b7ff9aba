/*
 * Only onTextChanged does work; the before and after callbacks are empty. On each edit the whole
 * current text length is compared with the threshold, and the confirm button is enabled or
 * disabled and recoloured through ViewColorHelper, which uses dialogView for resources: light grey
 * when disabled, primary dark when enabled.
 */
package app.driver.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import pelritro.busminderdriver.Globals;

import colors.ViewColorHelper;
import com.pelritro.driver.R;

/**
 * Enables the PIN search button only once the input has at least Globals.minSearchLength
 * characters.
 */
public final class PinTextWatcher implements TextWatcher {
   public final Button confirmButton;
   public final View dialogView;

   public PinTextWatcher(Button btn, View dialogView) {
      this.confirmButton = btn;
      this.dialogView = dialogView;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      String text = s.toString();
      // Example: with a minimum of 4, typing "123" keeps the button grey and disabled; the fourth
      // character enables it, and deleting back to three characters disables it again. A minimum
      // of 0 enables it on any edit.
      if (text.length() < Globals.minSearchLength) {
         this.confirmButton.setEnabled(false);
         Button button = this.confirmButton;
         ViewColorHelper.setButtonColor(this.dialogView, R.color.colorLightGrey, button);
      } else {
         this.confirmButton.setEnabled(true);
         Button button = this.confirmButton;
         ViewColorHelper.setButtonColor(this.dialogView, R.color.colorPrimaryDark, button);
      }

   }

   @Override
   public void afterTextChanged(Editable s) {
   }
}
