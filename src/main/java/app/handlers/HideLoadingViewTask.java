package app.handlers;

import android.view.View;

/**
 * Runnable that hides the refresh view (sets visibility to INVISIBLE).
 */
public final class HideLoadingViewTask implements Runnable {
    public final DriverTagLoginCallback owner;

    public HideLoadingViewTask(DriverTagLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.errorImage.setVisibility(View.INVISIBLE);
    }
}
