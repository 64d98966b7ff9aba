package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's authentication listener. Status 0 means the session with the reader is open,
 * so the reader is told to wait for cards; 8 means the authentication failed.
 */
public final class BleServiceStatusHandler implements GattChannel.ResultCallback {
    public final BLEService service;

    public BleServiceStatusHandler(BLEService service) {
        this.service = service;
    }

    public void onStatus(int status) {
        GattChannel reader = service.activeChannel;
        if (status == 0 && reader != null) {
            reader.sendEscape(BLEService.cmdWaitCard);
        }
    }
}
