/*
 * Ties a button's visibility to a view's focus: the button is VISIBLE while the view holds focus
 * and GONE, taking no layout space, once focus leaves.
 */
package app.driver.ui;

import android.view.View;
import android.widget.Button;

public final class FocusVisibilityListener2 implements View.OnFocusChangeListener {
      public final Button button;

      public FocusVisibilityListener2(Button button) {
         this.button = button;
      }

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
         if (hasFocus) {
            this.button.setVisibility(View.VISIBLE);
         } else {
            this.button.setVisibility(View.GONE);
         }

      }
   }
