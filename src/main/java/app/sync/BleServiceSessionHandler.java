package app.sync;

import app.ble.gatt.GattSession;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's session listener: once services are discovered, GattCallbackHandler wires the
 * matched reader profile to the service it holds.
 */
public final class BleServiceSessionHandler implements GattSession.SessionListener {
    public final BLEService service;

    public BleServiceSessionHandler(BLEService service) {
        this.service = service;
    }
}
