package sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Services.BLEService;

/**
 * Answers a BLEConnectionStateRequest broadcast with the reader's current connection state, sent
 * as BLEConnectionStateResponse.
 */
public final class StateRequestReceiver extends BroadcastReceiver {
    public final BLEService service;

    public StateRequestReceiver(BLEService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.setConnectionState(service.connectionState);
    }
}
