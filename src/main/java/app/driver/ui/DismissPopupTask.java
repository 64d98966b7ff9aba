/*
 * Dismisses the given popup when run; StudentTagReceiver posts it to close a tag alert five
 * seconds after showing it.
 */
package app.driver.ui;

import android.widget.PopupWindow;

public final class DismissPopupTask implements Runnable
{
    public final PopupWindow popup;

    public DismissPopupTask(PopupWindow popup)
    {
        this.popup = popup;
    }

    @Override
    public void run()
    {
        popup.dismiss();
    }
}
