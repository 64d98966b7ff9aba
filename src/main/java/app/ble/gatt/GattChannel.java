/*
 * Provides the shared machinery for a BLE GATT channel: a first-in, first-out queue of pending
 * operations serialised through the busy flag, plus the XOR frame checksum and zero-IV AES-CBC
 * helpers used by subclasses. Work is added with enqueueWrite, or by adding to operationQueue and
 * calling processQueue. processQueue only peeks at the head and starts it; the head stays queued
 * until completeOperation removes it and starts the next, or until retryOperation restarts it.
 * Subclasses supply service lookup, framing and packet handling through the abstract methods, and
 * report results through the stored callback fields.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import app.sync.BleServiceErrorHandler;
import app.sync.BleServiceReadyHandler;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base GATT channel.
 *
 * <p>This class owns the low-level BLE operation queue, the frame checksum
 * and the AES-CBC helpers; subclasses define the service layout and the
 * protocol. Most interaction happens asynchronously through the registered
 * callback interfaces; the send methods enqueue work and return as soon as
 * the request has been queued.</p>
 *
 * <p>Typical caller flow:</p>
 * <ol>
 *     <li>{@link #startSubscriptions()} to register for indications/notifications</li>
 *     <li>{@link #startHandshake(byte[])} to establish an encrypted session</li>
 *     <li>{@link #sendApdu(byte[])} or {@link #sendEscape(byte[])} for traffic</li>
 * </ol>
 */
public abstract class GattChannel {
    // The standard Client Characteristic Configuration Descriptor used to
    // enable notify/indicate delivery on each subscribed characteristic.
    public static UUID ccc = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public int authStep;
    public boolean started;
    public boolean ready = false;
    /**
     * True while the head operation is in flight. It is read and written under synchronized(this),
     * and while it is set processQueue will not start a read or a subscription.
     */
    public boolean busy;
    public int operationCount = 0;
    public boolean connected;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic notifyChar;
    public BluetoothGattCharacteristic writeChar;
    public BluetoothGattCharacteristic ackChar;
    public final ConcurrentLinkedQueue pendingOps = new ConcurrentLinkedQueue();
    /**
     * The head element is the operation in flight and is removed only by completeOperation, so an
     * operation that never completes blocks everything behind it until it is completed or retried
     * out.
     */
    public final ConcurrentLinkedQueue operationQueue = new ConcurrentLinkedQueue();
    /**
     * Characteristics to subscribe to, filled by the subclass from the discovered services; the
     * subscription order follows the list order.
     */
    public ArrayList characteristics = new ArrayList();
    public BluetoothGattCharacteristic secondaryChar;
    public UUID[][] serviceGroups;

    /**
     * These interfaces declare no methods. The subclass casts each stored callback to a concrete
     * handler class before calling it, so storing an object of any other class causes a
     * ClassCastException when that callback fires.
     */
    public interface DataCallback {
    }

    public interface EventCallback {
    }

    public interface ErrorCallback {
    }

    public interface ModeCallback {
    }

    public interface NotifyCallback {
    }

    public interface ResponseCallback {
    }

    public interface ResultCallback {
    }

    public interface StatusCallback {}

    public interface ValueCallback  {}

    public EventCallback eventCallback;
    public ValueCallback valueCallback;
    public ResultCallback resultCallback;
    public NotifyCallback notifyCallback;
    public ResponseCallback responseCallback;
    public DataCallback dataCallback;
    public ErrorCallback errorCallback;
    public StatusCallback statusCallback;
    public ModeCallback modeCallback;
    /**
     * Attempts made for the current head operation; completeOperation resets it, and
     * retryOperation caps it.
     */
    public int retryCount;

    public byte[] ivBuffer = new byte[16];
    public byte[] scratchA = new byte[16];
    public byte[] scratchB = new byte[16];
    public byte[] scratchC = new byte[16];
    public UUID mainCharUuid;
    public UUID notifyUuid;
    public UUID ackUuid;

    public GattChannel() {
    }

    /**
     * XOR-fold {@code len} bytes starting at {@code off}. The checksum is
     * appended as the final byte of every frame.
     */
    public static byte xorChecksum(byte[] buf, int off, int len) {
        // Worked example: bytes 0x70, 0x01, 0x00 give 0x70 ^ 0x01 ^ 0x00 = 0x71. When len is 0 the
        // result is 0.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum ^= buf[off + i];
        }

        return (byte) sum;
    }

    /**
     * Decrypt a 16-byte-aligned ciphertext block with zero IV in CBC/NoPadding mode.
     * The result is written into {@code out}; caller guarantees that
     * {@code out.length >= len}.
     */
    public static void aesDecrypt(byte[] keyBytes, byte[] ciphertext, int off, int len, byte[] out)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ShortBufferException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        // A new Cipher is built on every call, so no chaining state carries over between calls.
        // Under NoPadding, len must be a multiple of 16 or doFinal throws
        // IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        cipher.doFinal(ciphertext, off, len, out, 0);
    }

    /**
     * Encrypt {@code plaintext} with AES-CBC/NoPadding and zero IV, zero-padding
     * to the next 16-byte boundary. Returns the ciphertext (same length as the
     * padded input).
     */
    public static byte[] aesEncrypt(byte[] keyBytes, byte[] plaintext)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ShortBufferException {
        // Rounds up to a whole number of blocks: 5 bytes become 16, 16 stay 16, and 17 become 32.
        // The extra bytes stay zero because new arrays are zero-filled.
        byte[] padded = new byte[((plaintext.length + 16 - 1) / 16) * 16];
        byte[] encrypted = new byte[padded.length];
        System.arraycopy(plaintext, 0, padded, 0, plaintext.length);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        cipher.doFinal(padded, 0, padded.length, encrypted, 0);
        return encrypted;
    }

    public abstract int getCodeForUuid(UUID characteristicUuid);

    public abstract void onDone();

    public abstract void onReset();

    public abstract boolean startHandshake(byte[] key);

    public abstract void onModeChanged(byte[] data);

    public abstract void onServicesDiscovered(List<BluetoothGattService> services);

    public abstract boolean onPacketReceived(byte[] packet);

    public abstract void onValueChanged(BluetoothGattCharacteristic characteristic, int detail);

    public abstract boolean startSubscriptions();

    public abstract boolean sendApdu(byte[] data);

    public abstract boolean sendEscape(byte[] data);

    public void completeOperation() {
        // busy must be cleared first, because otherwise processQueue below would return early for
        // read and subscription operations.
        synchronized (this) {
            busy = false;
        }
        // Drops the finished head. The size guard avoids the NoSuchElementException that remove()
        // throws on an empty queue.
        if (operationQueue.size() > 0) {
            operationQueue.remove();
        }
        retryCount = 0;
        processQueue();
    }

    public void enqueueWrite(byte[] data) {
        // Only the head is ever started, so when another operation is already queued this one
        // waits until that one is completed.
        PendingWrite pw = new PendingWrite(data);
        operationQueue.add(pw);
        processQueue();
    }

    public void processQueue() {
        // With no connection nothing starts, and queued items remain until a later call.
        if (gatt == null) {
            return;
        }
        operationQueue.size();
        PendingWrite pendingWrite = (PendingWrite) operationQueue.peek();
        if (pendingWrite == null) {
            return;
        }
        // Kind 1 switches notification delivery, kind 2 streams a byte buffer and kind 0 reads a
        // characteristic; any other kind is left at the head untouched.
        switch (pendingWrite.kind) {
            case 1:
                synchronized (this) {
                    if (busy) {
                        return;
                    } else {
                        busy = true;
                    }
                    if (pendingWrite.characteristic != null) {
                        // Local delivery is switched first, then the matching value is written to
                        // the remote CCC descriptor. Either failure reports error 1003 or 1000 and
                        // completes the operation so the queue moves on. Calling completeOperation
                        // inside this synchronized block works because Java monitors are
                        // reentrant.
                        if (!gatt.setCharacteristicNotification(pendingWrite.characteristic, pendingWrite.hasCharacteristic)) {
                            ErrorCallback errCallback = errorCallback;
                            if (errCallback != null) {
                                ((BleServiceErrorHandler) errCallback).onError(1003);
                            }
                            completeOperation();
                            return;
                        } else {
                            BluetoothGattDescriptor ccc = pendingWrite.characteristic.getDescriptor(GattChannel.ccc);
                            if (ccc == null) {
                                ErrorCallback errCallback = errorCallback;
                                if (errCallback != null) {
                                    ((BleServiceErrorHandler) errCallback).onError(1000);
                                }
                                completeOperation();
                                return;
                            }
                            if (pendingWrite.hasCharacteristic) {
                                ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            } else {
                                ccc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                            }
                            gatt.writeDescriptor(ccc);
                        }
                    }
                }
                break;
            case 2:
                // Chunked writes continue while the operation is in progress.
                synchronized (this) {
                    if (!busy) {
                        busy = true;
                    }
                }
                // Unlike the other kinds, busy does not block here: each call made while this
                // write is at the head sends the next chunk.
                ByteBuffer buffer = pendingWrite.buffer;
                // An exhausted buffer sends nothing, and the write stays at the head until
                // completeOperation removes it.
                if (buffer == null || buffer.remaining() <= 0) {
                    return;
                }
                if (gatt == null || writeChar == null) {
                    return;
                }
                // Each chunk is at most 20 bytes, and buffer.get advances the position. For
                // example, a 45-byte buffer goes out as 20, 20 and 5 bytes over three calls.
                byte[] output = new byte[(buffer.remaining() > 20) ? 20 : buffer.remaining()];
                int number = output.length;
                buffer.get(output, 0, number);
                writeChar.setValue(output);
                gatt.writeCharacteristic(writeChar);
                break;
            case 0:
                synchronized (this) {
                    if (busy) {
                        return;
                    }
                    busy = true;
                    if (pendingWrite.characteristic != null) {
                        // A refused read is reported through the value callback with an empty
                        // string and status 1004, then completed so the next operation can start.
                        if (!gatt.readCharacteristic(pendingWrite.characteristic)) {
                            ValueCallback valueCallback = this.valueCallback;
                            if (valueCallback != null) {
                                int code = getCodeForUuid(pendingWrite.characteristic.getUuid());
                                ((BleServiceReadyHandler) valueCallback).onValue(code, "", 1004);
                            }
                            completeOperation();
                        }
                    }
                }
                break;
        }
    }

    public void retryOperation() {
        // At most five retries are allowed. Counts 0 to 4 each allow another attempt; a call made
        // with the count already at 5 drops the head through completeOperation.
        if (retryCount >= 5) {
            completeOperation();
            return;
        }
        retryCount++;
        synchronized (this) {
            busy = false;
        }
        PendingWrite pendingWrite = (PendingWrite) operationQueue.peek();
        if (pendingWrite == null) {
            return;
        } else {
            // Rewinding makes a retried chunked write resend the whole buffer from its first byte.
            if (pendingWrite.buffer != null) {
                pendingWrite.buffer.position(0);
            }
            processQueue();
        }
    }

    public GattChannel(BluetoothGatt bluetoothGatt, List<BluetoothGattService> list) {
        gatt = bluetoothGatt;
        // This runs before the subclass's own field initialisers and constructor body, so an
        // override may rely only on this class's fields and on static data.
        onServicesDiscovered(list);
        operationCount = 0;
    }
}
