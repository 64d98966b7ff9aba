package app.handlers;

import android.view.View;

/**
 * Runnable that hides the refresh view (sets visibility to INVISIBLE).
 */
public final class HideRefreshViewTask implements Runnable {
    public final DriverTagLoginCallback owner;

    public HideRefreshViewTask(DriverTagLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.errorImage.setVisibility(View.INVISIBLE);
    }
}
