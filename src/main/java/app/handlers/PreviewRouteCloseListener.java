/*
 * Finishes the route-preview activity when tapped, which returns to the screen below it in the
 * back stack.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.PreviewRouteActivity;

public final class PreviewRouteCloseListener implements View.OnClickListener {

    private final PreviewRouteActivity activity;

    public PreviewRouteCloseListener(PreviewRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.finish();
    }
}
