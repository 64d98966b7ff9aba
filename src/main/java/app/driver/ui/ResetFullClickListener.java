/*
 * Zeroes the fragment's on-board count first, so the refreshed text and the count sent out both
 * read 0, then clears the bus-full switch.
 */
package app.driver.ui;

import android.view.View;

// Resets the on-board count and clears the bus-full switch.
public final class ResetFullClickListener implements View.OnClickListener {

    public final RouteFragment fragment;

    public ResetFullClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBoardCount = 0;
        fragment.updateOnBoardText();
        fragment.busFullSwitch.setChecked(false);
        RouteFragment.sendOnBoardCount(fragment, 0);
    }
}
