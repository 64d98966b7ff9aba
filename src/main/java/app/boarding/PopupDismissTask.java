/*
 * Wraps one PopupWindow and dismisses it when run, so the dismissal can be posted elsewhere.
 */
package app.boarding;

import android.widget.PopupWindow;

public final class PopupDismissTask implements Runnable {
    public final PopupWindow window;

    public PopupDismissTask(PopupWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        window.dismiss();
    }
}
