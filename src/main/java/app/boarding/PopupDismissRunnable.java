/*
 * When run, dismisses the held PopupWindow, so the dismissal can be handed to anything that
 * accepts a Runnable.
 */
package app.boarding;

import android.widget.PopupWindow;

public final class PopupDismissRunnable implements Runnable {
    public final PopupWindow popupWindow;

    public PopupDismissRunnable(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        this.popupWindow.dismiss();
    }
}
