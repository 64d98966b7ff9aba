/*
 * Closes the popup window it was built with when clicked; clicking a popup that is already closed
 * does nothing.
 */
package app.triplist.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the trip popup.
 */
public final class TripListDismissPopupClickListener implements View.OnClickListener {

    public final PopupWindow popup;

    /**
     * Create the listener.
     *
     * @param popup instance
     */
    public TripListDismissPopupClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
