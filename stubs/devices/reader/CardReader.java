/*
 * Stand-in for a device: an ACR1255U-J1 Bluetooth LE card reader, as the app's BLEService meets it
 * through Robolectric's Bluetooth shadows (the reader itself is not rebuilt). It advertises to the
 * app's LE scan, serves the reader's GATT services (device information, battery, and service FFF0:
 * FFF1 written by the app, FFF2 notified back) and answers the reader protocol of app/ble/gatt far
 * enough for the app to run: the mutual authentication under the factory master key, the session
 * key and encryption that follow it, escape commands, the card-present notice and the APDU that asks
 * the card for its UID.
 */
package reader;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CardReader extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    static final byte[] MASTER_KEY = "ACR1255U-J1 Auth".getBytes(StandardCharsets.US_ASCII);

    final BluetoothDevice device;
    /** Notifications reach the app on its main thread, a while after what caused them. */
    final Handler radio = new Handler(Looper.getMainLooper());
    final ByteArrayOutputStream received = new ByteArrayOutputStream();
    final byte[] challenge = new byte[16];
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    BluetoothGattCharacteristic toApp;
    byte[] sessionKey;
    byte[] card;

    public CardReader(String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("ACR1255U-J1-" + address.substring(9).replace(":", ""));
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04X-0000-1000-8000-00805F9B34FB", id));
    }

    /** Heard by every LE scan that runs. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
            scan.onLeScan(device, -60, new byte[0]);
    }

    /** Whether the app has authenticated, so that the reader works for it. */
    public boolean inSession() {
        return sessionKey != null;
    }

    /** A card laid on the reader: the reader tells the app that a card is present. */
    public void tap(String uid) {
        card = HexFormat.of().parseHex(uid);
        send(0x50, 0, 0x03, new byte[0]);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        this.gatt = gatt;
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(this);
        BluetoothGattService info = new BluetoothGattService(uuid(0x180A), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int id : new int[] {0x2A23, 0x2A24, 0x2A25, 0x2A26, 0x2A27, 0x2A29})
            info.addCharacteristic(new BluetoothGattCharacteristic(uuid(id), BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        BluetoothGattService battery = new BluetoothGattService(uuid(0x180F), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        battery.addCharacteristic(notifying(0x2A19));
        BluetoothGattService reader = new BluetoothGattService(uuid(0xFFF0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        reader.addCharacteristic(new BluetoothGattCharacteristic(uuid(0xFFF1), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        reader.addCharacteristic(toApp = notifying(0xFFF2));
        for (BluetoothGattService service : new BluetoothGattService[] {info, battery, reader}) shadowOf(gatt).addDiscoverableService(service);
        radio.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    BluetoothGattCharacteristic notifying(int id) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(id),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        return characteristic;
    }

    // The shadow hands the app's GATT operations here; the app's callback gets them next.

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int state) {
        app.onConnectionStateChange(gatt, status, state);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    /** A piece of a packet from the app: 05, length (2), frame (encrypted in a session), checksum, 0A. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        received.writeBytes(characteristic.getValue());
        byte[] packet = received.toByteArray();
        if (packet.length >= 5 && packet.length == 5 + ((packet[1] & 0xFF) << 8 | packet[2] & 0xFF)) {
            received.reset();
            answer(crypt(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOfRange(packet, 3, packet.length - 2)));
        }
        app.onCharacteristicWrite(gatt, characteristic, status);
    }

    /** A command frame: command, data length (2), 0, sequence, control, checksum, data. */
    void answer(byte[] frame) {
        byte sequence = frame[4];
        byte[] data = Arrays.copyOfRange(frame, 7, 7 + ((frame[1] & 0xFF) << 8 | frame[2] & 0xFF));
        byte[] escape = {(byte) 0xE1, 0, 0, data[3], 0};
        if (frame[0] == 0x6F) {
            // an APDU for the card: GET DATA (FF CA 00 00) answers its UID and 90 00, anything else 6D 00
            boolean uid = card != null && data[0] == (byte) 0xFF && data[1] == (byte) 0xCA;
            send(0x80, sequence, 0, uid ? concat(card, new byte[] {(byte) 0x90, 0}) : new byte[] {0x6D, 0});
        } else if (data[3] == 0x45) {
            // authentication, first step: the reader's random challenge under the master key
            new SecureRandom().nextBytes(challenge);
            send(0x83, sequence, 0, concat(escape, crypt(Cipher.ENCRYPT_MODE, MASTER_KEY, challenge)));
        } else if (data[3] == 0x46) {
            // second step: the app's random number and the challenge, which the app could only read with the key
            byte[] both = crypt(Cipher.ENCRYPT_MODE, MASTER_KEY, Arrays.copyOfRange(data, 5, 37));
            boolean genuine = Arrays.equals(Arrays.copyOfRange(both, 16, 32), challenge);
            send(0x83, sequence, 0, genuine ? concat(escape, crypt(Cipher.ENCRYPT_MODE, MASTER_KEY, Arrays.copyOf(both, 16))) : escape);
            if (genuine) sessionKey = concat(Arrays.copyOf(challenge, 8), Arrays.copyOf(both, 8));
        } else {
            // other escape commands (wait for cards, LED, buzzer): done
            send(0x83, sequence, 0, escape);
        }
    }

    /** A reply or notice: type, data length (2), 0, sequence, status, checksum, data; notified in pieces of 20 bytes. */
    void send(int type, int sequence, int status, byte[] data) {
        byte[] frame = concat(new byte[] {(byte) type, (byte) (data.length >> 8), (byte) data.length, 0, (byte) sequence, (byte) status, 0}, data);
        for (int i = 0; i < frame.length; i++) if (i != 6) frame[6] ^= frame[i];
        if (sessionKey != null) frame = crypt(Cipher.ENCRYPT_MODE, sessionKey, Arrays.copyOf(frame, (frame.length + 15) / 16 * 16));
        byte[] packet = concat(new byte[] {5, (byte) (frame.length >> 8), (byte) frame.length}, concat(frame, new byte[] {0, 0x0A}));
        for (int i = 1; i < packet.length - 2; i++) packet[packet.length - 2] ^= packet[i];
        radio.post(() -> {
            for (int at = 0; at < packet.length; at += 20) {
                toApp.setValue(Arrays.copyOfRange(packet, at, Math.min(at + 20, packet.length)));
                app.onCharacteristicChanged(gatt, toApp);
            }
        });
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    /** AES-CBC with a zero IV, as the reader uses it; no key: plain. */
    static byte[] crypt(int mode, byte[] key, byte[] data) {
        if (key == null) return data;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
