package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's ATR listener (the reply to a card power-on): the reply only names the
 * service's log tag.
 */
public final class BleServiceDescriptorHandler implements GattChannel.ResponseCallback {
    public final BLEService service;

    public BleServiceDescriptorHandler(BLEService service) {
        this.service = service;
    }
}
