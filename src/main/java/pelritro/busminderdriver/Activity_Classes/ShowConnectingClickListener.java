/*
 * On click, reveals the clock, NFC status and connecting views with a connecting message, removes
 * the reconnect button, and then calls LoginTagActivity.sendBusStatus with the activity.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;

public class ShowConnectingClickListener implements View.OnClickListener {
    public final LoginTagActivity activity;

    public ShowConnectingClickListener(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.clockView.setVisibility(View.VISIBLE);
                activity.nfcStatusView.setVisibility(View.VISIBLE);
                activity.connectingView.setVisibility(View.VISIBLE);
                activity.connectingView.setText("Connecting to https://api.example/2.0/bus/status2...");
                // GONE rather than INVISIBLE, so the reconnect button also gives up its layout
                // space while connecting.
                activity.reconnectButton.setVisibility(View.GONE);
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginTagActivity.sendBusStatus(activity);
            }
        }).run();
    }
}
