/*
 * On click, adds increaseStep to the RouteFragment's onBoardCount with no upper bound. It redraws
 * the on-board text first, then sends the count through sendOnBoardCount with argument 1 on a new
 * background thread.
 */
package app.driver.ui;

import android.view.View;

public final class IncrementClickListener implements View.OnClickListener {
      public final RouteFragment fragment;

      public IncrementClickListener(RouteFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      public void onClick(View v) {
         this.fragment.onBoardCount += this.fragment.increaseStep;
         this.fragment.updateOnBoardText();
         Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
               RouteFragment.sendOnBoardCount(IncrementClickListener.this.fragment,1);
            }
         });
         t.start();
      }
   }
