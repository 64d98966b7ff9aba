/*
 * Runnable that hides the clock, NFC status and connecting views on the bus-status callback's
 * activity. It shows the reconnect button in their place.
 */
package app.handlers;

import android.view.View;

public final class ShowContentDelayedRunnable implements Runnable {

    public final BusStatusCallback holder;

    public ShowContentDelayedRunnable(BusStatusCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.clockView.setVisibility(View.GONE);
        holder.activity.nfcStatusView.setVisibility(View.GONE);
        holder.activity.connectingView.setVisibility(View.GONE);
        holder.activity.reconnectButton.setVisibility(View.VISIBLE);
    }
}
