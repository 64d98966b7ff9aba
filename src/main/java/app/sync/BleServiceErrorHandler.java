package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's enable-notification listener. Error 0 means the reader's notifications are on,
 * so the reader is authenticated with its master key; 1000 and 1003 report a characteristic that
 * could not be subscribed, and the reader is left as it is.
 */
public final class BleServiceErrorHandler implements GattChannel.ErrorCallback {
    /** The reader's factory master key, "ACR1255U-J1 Auth" in ASCII. */
    public static final byte[] MASTER_KEY = {0x41, 0x43, 0x52, 0x31, 0x32, 0x35, 0x35, 0x55, 0x2D, 0x4A, 0x31, 0x20, 0x41, 0x75, 0x74, 0x68};

    public final BLEService service;

    public BleServiceErrorHandler(BLEService service) {
        this.service = service;
    }

    public void onError(int errorCode) {
        GattChannel reader = service.activeChannel;
        if (errorCode == 0 && reader != null) {
            reader.startHandshake(MASTER_KEY);
        }
    }
}
