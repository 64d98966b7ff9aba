/*
 * One queued GATT item, either raw bytes in a buffer with kind 2 or a characteristic with kind 1
 * and hasCharacteristic set.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;

public final class PendingWrite {
    public ByteBuffer buffer;
    public BluetoothGattCharacteristic characteristic;
    public boolean hasCharacteristic;
    public byte kind;

    /**
     * ByteBuffer.wrap shares the array, so later changes to bytes show through the buffer.
     */
    public PendingWrite(byte[] bytes) {
        this.kind = 2;
        this.buffer = ByteBuffer.wrap(bytes);
    }

    public PendingWrite(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.kind = 1;
        this.characteristic = bluetoothGattCharacteristic;
        this.hasCharacteristic = true;
    }
}
