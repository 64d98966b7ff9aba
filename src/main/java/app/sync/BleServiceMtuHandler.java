package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's card power-off listener: the reply only names the service's log tag.
 */
public final class BleServiceMtuHandler implements GattChannel.EventCallback {
    public final BLEService service;

    public BleServiceMtuHandler(BLEService service) {
        this.service = service;
    }
}
