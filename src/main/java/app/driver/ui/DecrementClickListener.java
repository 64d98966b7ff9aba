/*
 * Adds the fragment's decreaseStep to its shared onBoardCount on click, but only while the sum
 * stays at zero or above. It then reports the count through sendOnBoardCount with argument 2 on a
 * new background thread.
 */
package app.driver.ui;

import android.view.View;

public final class DecrementClickListener implements View.OnClickListener {
      public final RouteFragment fragment;

      public DecrementClickListener(RouteFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      public void onClick(View v) {
         // Example: a count of 0 with a step of -1 sums to -1, so nothing changes and nothing is
         // sent, yet the text below is still refreshed.
         if (this.fragment.onBoardCount + this.fragment.decreaseStep >= 0) {
            this.fragment.onBoardCount += this.fragment.decreaseStep;
            Thread t = new Thread(new Runnable() {
               @Override
               public void run() {
                  RouteFragment.sendOnBoardCount(DecrementClickListener.this.fragment,2);
               }
            });
            t.start();
         }
         this.fragment.updateOnBoardText();

      }
   }
