package app.sync;

import app.ble.gatt.SecureApduChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's battery status listener: the reader's battery notifications only name the
 * service's log tag.
 */
public final class BleServiceReadHandler implements SecureApduChannel.ResponseListener {
    public final BLEService service;

    public BleServiceReadHandler(BLEService service) {
        this.service = service;
    }
}
