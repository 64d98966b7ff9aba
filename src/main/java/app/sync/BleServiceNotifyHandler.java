package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's card status listener (the reply to a slot status request): the reply only
 * names the service's log tag.
 */
public final class BleServiceNotifyHandler implements GattChannel.StatusCallback {
    public final BLEService service;

    public BleServiceNotifyHandler(BLEService service) {
        this.service = service;
    }
}
