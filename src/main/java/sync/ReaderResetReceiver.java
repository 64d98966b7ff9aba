package sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Services.BLEService;

/**
 * Handles the ResetBluetoothReader broadcast (the About dialog's reset button): forgets the
 * readers it was told to skip, then resets the reader connection.
 */
public final class ReaderResetReceiver extends BroadcastReceiver {
    public final BLEService service;

    public ReaderResetReceiver(BLEService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.seenAddresses.clear();
        BLEService.resetReader(service);
    }
}
