package app.sync;

import app.ble.gatt.GattCallbackHandler;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's connection listener: GattCallbackHandler hands connection changes to the
 * service it holds.
 */
public final class BleServiceConnectionHandler implements GattCallbackHandler.ConnectionListener {
    public final BLEService service;

    public BleServiceConnectionHandler(BLEService service) {
        this.service = service;
    }
}
