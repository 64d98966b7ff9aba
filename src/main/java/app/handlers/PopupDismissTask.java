/*
 * Runnable that closes the held popup window when run, for example when it is posted with a delay.
 */
package app.handlers;

import android.widget.PopupWindow;

public final class PopupDismissTask implements Runnable
{
    public final PopupWindow window;

    public PopupDismissTask(PopupWindow window) {
        this.window = window;
    }

    public void run() {
        window.dismiss();
    }
}
