/*
 * Dismisses the held PopupWindow when run, so the dismissal can be posted to a handler or view as
 * a Runnable.
 */
package app.boarding;

import android.widget.PopupWindow;

/**
 * A Runnable class that dismisses a popup.
 */
public final class PopupDismissRunnable2 implements Runnable
{
    public final PopupWindow popupWindow;

    public PopupDismissRunnable2(PopupWindow popupWindow)
    {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run()
    {
        popupWindow.dismiss();
    }
}
