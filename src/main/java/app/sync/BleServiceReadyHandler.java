package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's device information listener (system id, model, serial, firmware, hardware and
 * maker of the reader, by characteristic code): the values are not kept.
 */
public final class BleServiceReadyHandler implements GattChannel.ValueCallback {
    public final BLEService service;

    public BleServiceReadyHandler(BLEService service) {
        this.service = service;
    }

    public void onValue(int code, Object value, int status) {
    }
}
