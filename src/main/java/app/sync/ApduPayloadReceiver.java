package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's escape response listener: the reply to the wait-for-card command carries
 * nothing the service needs.
 */
public final class ApduPayloadReceiver implements GattChannel.NotifyCallback {
    public final BLEService service;

    public ApduPayloadReceiver(BLEService service) {
        this.service = service;
    }

    public void onData(byte[] response, int errorCode) {
    }
}
