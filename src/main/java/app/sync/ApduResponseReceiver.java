package app.sync;

import android.content.Intent;

import app.ble.gatt.GattChannel;
import pelritro.busminderdriver.Services.BLEService;

import java.util.Arrays;

/**
 * The BLE service's APDU response listener. A UID reply (the UID, then status 90 00) is broadcast
 * as a scanned tag, in hex, on the action the screens listen to.
 */
public final class ApduResponseReceiver implements GattChannel.DataCallback {
    public final BLEService service;

    public ApduResponseReceiver(BLEService service) {
        this.service = service;
    }

    public void onResponse(byte[] response, int errorCode) {
        if (errorCode != 0 || response == null || response.length <= 2
                || response[response.length - 2] != (byte) 0x90 || response[response.length - 1] != 0x00) {
            return;
        }
        Intent intent = new Intent("pelritro.busminderdriver.BlueToothNFC");
        intent.putExtra("studentTag", BLEService.describeError(service, Arrays.copyOf(response, response.length - 2), 0));
        service.sendBroadcast(intent);
    }
}
