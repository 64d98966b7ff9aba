/*
 * Runnable that hides the clock, NFC status and connecting views on the bus-status callback's
 * activity and shows the reconnect button instead.
 */
package app.handlers;

import android.view.View;

public final class ShowContentRunnable implements Runnable {

    public final BusStatusCallback holder;

    public ShowContentRunnable(BusStatusCallback holder) {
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
