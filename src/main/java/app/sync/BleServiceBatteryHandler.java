package app.sync;

import app.ble.gatt.SecureApduChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's battery level listener: a level read from the reader only names the
 * service's log tag.
 */
public final class BleServiceBatteryHandler implements SecureApduChannel.ConnectionListener {
    public final BLEService service;

    public BleServiceBatteryHandler(BLEService service) {
        this.service = service;
    }
}
