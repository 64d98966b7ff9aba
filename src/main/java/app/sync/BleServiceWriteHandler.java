package app.sync;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

/**
 * The BLE service's card status listener. Status 2 means a card was put on the reader, so its UID
 * is asked for; 1 (card taken away) and 255 (reader asleep) need nothing.
 */
public final class BleServiceWriteHandler implements GattChannel.ModeCallback {
    /** The PC/SC GET DATA command that answers with the card's UID. */
    public static final byte[] GET_UID = {(byte) 0xFF, (byte) 0xCA, 0x00, 0x00, 0x00};

    public final BLEService service;

    public BleServiceWriteHandler(BLEService service) {
        this.service = service;
    }

    public void onMode(int cardStatus) {
        GattChannel reader = service.activeChannel;
        if (cardStatus == 2 && reader != null) {
            reader.sendApdu(GET_UID);
        }
    }
}
