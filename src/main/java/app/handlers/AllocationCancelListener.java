/*
 * Handles the cancel click of a tag allocation: it resets trip state for the callback's activity
 * through a static helper, then finishes that same activity.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;

public final class AllocationCancelListener implements View.OnClickListener {
    public final TagAllocationCallback allocation;

    public AllocationCancelListener(TagAllocationCallback allocation) {
        this.allocation = allocation;
    }

    @Override
    public final void onClick(View v) {
        AutomaticTagAllocationActivity.resetTripState(allocation.activity);
        allocation.activity.finish();
    }
}
