/*
 * Runs a framed, optionally AES-encrypted command protocol over BLE GATT, and also reads the
 * Device Information and Battery characteristics. Outgoing work is wrapped twice. buildFrame makes
 * an inner frame holding the command, length, sequence number, control byte and XOR checksum, and
 * sendFrame wraps it in an outer packet that it queues for writing. Incoming notifications are
 * joined in 20-byte pieces by onPacketReceived, checked and, once connected, decrypted. Each reply
 * is matched to pendingOps by sequence number and sent to a callback chosen by the command the
 * matched operation was sent with. The handshake fields (authStep, scratchA/B/C, ivBuffer) and the
 * chunking fields carry state across calls, so services must be discovered and the channel be
 * ready before startHandshake or sendApdu can send anything.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import pelritro.busminderdriver.Services.BLEService;

import app.sync.ApduPayloadReceiver;
import app.sync.ApduResponseReceiver;
import app.sync.BleServiceBatteryHandler;
import app.sync.BleServiceDescriptorHandler;
import app.sync.BleServiceErrorHandler;
import app.sync.BleServiceMtuHandler;
import app.sync.BleServiceNotifyHandler;
import app.sync.BleServiceReadHandler;
import app.sync.BleServiceReadyHandler;
import app.sync.BleServiceStatusHandler;
import app.sync.BleServiceWriteHandler;

import app.autostart.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fields used here but not declared here, such as gatt, ready, connected, authStep, scratchA,
 * scratchB, scratchC, ivBuffer, pendingOps, operationQueue and the callback slots, are inherited
 * from GattChannel. This class adds the wire format, the handshake steps and the APDU chunking
 * rules.
 */
public class SecureApduChannel extends GattChannel {

    /**
     * These UUIDs use the Bluetooth base UUID with 16-bit assigned numbers. getCodeForUuid returns
     * the same 16-bit numbers for the Device Information characteristics.
     */
    public static final UUID DEVICE_INFO_SERVICE        = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
    public static final UUID SYSTEM_ID_CHARACTERISTIC   = UUID.fromString("00002A23-0000-1000-8000-00805F9B34FB");
    public static final UUID MODEL_NUMBER_CHARACTERISTIC = UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB");
    public static final UUID SERIAL_NUMBER_CHARACTERISTIC = UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB");
    public static final UUID FIRMWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");
    public static final UUID HARDWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB");
    public static final UUID MANUFACTURER_NAME_CHARACTERISTIC = UUID.fromString("00002A29-0000-1000-8000-00805F9B34FB");
    public static final UUID BATTERY_SERVICE             = UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB");
    public static final UUID BATTERY_LEVEL_CHARACTERISTIC = UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB");
    /**
     * These three UUIDs are not final. onServicesDiscovered reads them when it looks up the
     * services, so any new value must be set before discovery runs.
     */
    public static UUID CUSTOM_SERVICE           = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    public static UUID CUSTOM_WRITE_CHARACTERISTIC   = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    public static UUID CUSTOM_NOTIFY_CHARACTERISTIC   = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");

    /**
     * Each row starts with a service UUID followed by the characteristics of that service. Both
     * constructors hand this table to serviceGroups.
     */
    public static final UUID[][] ALL_SERVICE_UUIDS = {
            {
                    DEVICE_INFO_SERVICE,
                    SYSTEM_ID_CHARACTERISTIC,
                    MODEL_NUMBER_CHARACTERISTIC,
                    SERIAL_NUMBER_CHARACTERISTIC,
                    FIRMWARE_REVISION_CHARACTERISTIC,
                    HARDWARE_REVISION_CHARACTERISTIC,
                    MANUFACTURER_NAME_CHARACTERISTIC
            },{
                BATTERY_SERVICE,
                    BATTERY_LEVEL_CHARACTERISTIC
            },
            {
                    CUSTOM_SERVICE,
                    CUSTOM_NOTIFY_CHARACTERISTIC,
                    CUSTOM_WRITE_CHARACTERISTIC

            }
    };
    
    /**
     * Sent on its own by startHandshake to open the handshake. Its byte 3 (0x45) is the value
     * checked at payload[3] to recognise the device's first handshake reply.
     */
    @SuppressWarnings("ConstantName")
    public static final byte[] ESCAPE_PREFIX_ENABLE  = new byte[] { (byte) 0xE0, 0x00, 0x00, 0x45, 0x00 };

    /**
     * Forms the first five bytes of the 37-byte second handshake message. Its byte 3 (0x46) is the
     * value checked at payload[3] to recognise the device's final handshake reply.
     */
    @SuppressWarnings("ConstantName")
    public static final byte[] ESCAPE_PREFIX_DISABLE = new byte[] { (byte) 0xE0, 0x00, 0x00, 0x46, 0x00 };

    /**
     * Number of 20-byte notifications still expected for the outer packet being joined. Zero means
     * the next notification is read as the first piece of a new packet.
     */
    public int pendingPacketCount;
    /**
     * Exact length the final piece must have, from 1 to 20. It is worked out from the length field
     * in the first piece.
     */
    public int lastPacketLength;
    /**
     * Collects the pieces of one outer packet. It is reset whenever a new first piece arrives.
     */
    public ByteArrayOutputStream receiveBuffer;

    /**
     * Holds one of the STATE_CODES values: 1 when no chunked APDU exchange is running, 2 while
     * request chunks remain to be sent, and 3 once the last request chunk has gone and response
     * data is being collected.
     */
    public int sendState;
    /**
     * Copy of the APDU being sent in chunks. Later chunks are read from it starting at apduOffset.
     */
    public byte[] pendingApdu;
    /**
     * Bytes of pendingApdu not yet sent. apduOffset advances by the same amount, so the two always
     * add up to the APDU length.
     */
    public int remainingApduLength;
    public int apduOffset;
    /**
     * Collects the payloads of successive response frames in state 3. sendApdu clears it at the
     * start of each exchange.
     */
    public ByteArrayOutputStream responseBuffer;

    public static final class ApduState {
        /**
         * Indexes 0, 1 and 2 give the values 1, 2 and 3 of sendState. The response switch tests
         * for the literals 2 and 3, so these values must stay in step with it.
         */
        public static final int[] STATE_CODES = { 1, 2, 3 };
    }

    /**
     * Has no methods. The statusListener field of this type is cast to BleServiceReadHandler where
     * it is used.
     */
    public interface ResponseListener {
    }

    /**
     * Has no methods. The batteryListener field of this type is cast to BleServiceBatteryHandler
     * where it is used.
     */
    public interface ConnectionListener {
    }

    /**
     * Each sent frame increments this first and records it in pendingOps, so a reply's byte 4 can
     * be matched. reset sets it to 0xFF, so the first frame after a reset carries 0x00, and the
     * byte wraps from 0xFF back to 0x00 after every 256 frames.
     */
    public byte sequenceNumber;
    public ResponseListener statusListener;
    public ConnectionListener batteryListener;

    /**
     * Buffers and sendState are set before the UUID fields. reset runs last, so pendingOps and
     * operationQueue start empty and the sequence restarts at 0x00.
     */
    public SecureApduChannel() {
        super();

        this.receiveBuffer = new ByteArrayOutputStream();

        this.sendState = ApduState.STATE_CODES[0];

        this.responseBuffer = new ByteArrayOutputStream();

        this.serviceGroups = SecureApduChannel.ALL_SERVICE_UUIDS;
        this.mainCharUuid = SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC;
        this.notifyUuid = SecureApduChannel.CUSTOM_NOTIFY_CHARACTERISTIC;
        this.reset();
    }

    /**
     * Same setup as the no-argument constructor. The GATT handle and the discovered services go to
     * the superclass first.
     */
    public SecureApduChannel(BluetoothGatt gatt, List<BluetoothGattService> services) {
        super(gatt, services);

        this.receiveBuffer = new ByteArrayOutputStream();

        this.sendState = ApduState.STATE_CODES[0];

        this.responseBuffer = new ByteArrayOutputStream();

        this.serviceGroups = SecureApduChannel.ALL_SERVICE_UUIDS;
        this.mainCharUuid = SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC;
        this.notifyUuid = SecureApduChannel.CUSTOM_NOTIFY_CHARACTERISTIC;
        this.reset();
    }

    @Override
    public final void onValueChanged(final BluetoothGattCharacteristic chr, int status) {
        UUID uuid = chr.getUuid();
        byte[] value = chr.getValue();
        
        // A missing UUID or value, and on the next check an empty value, ends the call without
        // notifying anyone.
        if ((uuid == null) || (value == null)) {
            return;
        }
        
        if (value.length <= 0) {
            return;
        }
        
        if (uuid.compareTo(SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC) == 0) {
            final ConnectionListener listener = this.batteryListener;

            if (listener != null) {
                // Masking reads the byte as unsigned, 0 to 255. A raw 0xFF becomes 255 and fails
                // the 0 to 100 check below.
                int batteryLevel = value[0] & 0xFF;

                String tag = ((BleServiceBatteryHandler) listener).service.logTag;

                if (batteryLevel >= 0 && batteryLevel <= 100) {
                    String.valueOf(batteryLevel);
                }
            }
        } else if (uuid.compareTo(SecureApduChannel.SYSTEM_ID_CHARACTERISTIC) == 0) {
            // The System ID is binary, so it is passed on as raw bytes with code 0x2A23 and is not
            // decoded as text.
            final ValueCallback callback = this.valueCallback;

            if (callback != null) {
                int code = 0x2A23;
                    ((BleServiceReadyHandler) callback).onValue(code, value, status);
            }
        } else {
            // UTF-8 is supported on every Java platform, so the empty-string fallback applies only
            // if decoding throws.
            String str = "";

            try {
                str = new String(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            
            // A code of 0 means the UUID is not one of the Device Information characteristics, for
            // example the custom notify characteristic. Such values are dropped here.
            if (this.getCodeForUuid(uuid) != 0) {
                final ValueCallback callback = this.valueCallback;

                if (callback != null) {
                        int code = this.getCodeForUuid(uuid);
                        ((BleServiceReadyHandler) callback).onValue(code, str, status);
                }
            }
        }
    }

    @Override
    public final int getCodeForUuid(final UUID uuid) {
        short code = 0;
        
        if (uuid.compareTo(SecureApduChannel.SYSTEM_ID_CHARACTERISTIC) == 0) {
            code = 0x2A23;
        } else if (uuid.compareTo(SecureApduChannel.MODEL_NUMBER_CHARACTERISTIC) == 0) {
            code = 0x2A24;
        } else if (uuid.compareTo(SecureApduChannel.SERIAL_NUMBER_CHARACTERISTIC) == 0) {
            code = 0x2A25;
        } else if (uuid.compareTo(SecureApduChannel.FIRMWARE_REVISION_CHARACTERISTIC) == 0) {
            code = 0x2A26;
        } else if (uuid.compareTo(SecureApduChannel.HARDWARE_REVISION_CHARACTERISTIC) == 0) {
            code = 0x2A27;
        } else if (uuid.compareTo(SecureApduChannel.MANUFACTURER_NAME_CHARACTERISTIC) == 0) {
            code = 0x2A29;
        }
        
        return code;
    }

    @Override
    public final boolean onPacketReceived(byte[] packet) {
        boolean done = false;
        byte[] data = null;
        
        // A null or empty notification changes no state and returns false.
        if ((packet != null) && (packet.length != 0)) {
            if (this.pendingPacketCount == 0) {
                // A first piece of 2 bytes or fewer has no complete length field, so it is ignored
                // and the next notification is still read as a first piece.
                if (packet.length <= 2) {
                    done = false;
                } else {
                    // Bytes 1 and 2 give the body length, big-endian. Adding 3 header bytes and 2
                    // trailer bytes gives the full packet size. For a body of 30 bytes the packet
                    // is 35 bytes, which gives a last piece of 15 bytes and 2 pieces in all. For a
                    // body of 15 bytes the packet is 20 bytes and fits in one piece.
                    int apduLength = ((((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF)) + 3) + 2;
                    
                    this.lastPacketLength = apduLength % 20;
                    
                    if (this.lastPacketLength == 0) {
                        this.lastPacketLength = 20;
                    }
                    
                    // Whole 20-byte pieces, plus one more when a shorter piece is left over at the
                    // end. For 35 bytes this gives 1 + 1 = 2, and for 40 bytes it gives 2 with the
                    // last piece 20 bytes long.
                    this.pendingPacketCount = apduLength / 20;
                    
                    if (this.lastPacketLength != 20) {
                        ++this.pendingPacketCount;
                    }
                    
                    this.receiveBuffer.reset();
                    
                    try {
                        // The first piece is stored whatever its length. Only the later pieces are
                        // checked against 20 or lastPacketLength.
                        this.receiveBuffer.write(packet);
                    } catch (IOException e) {
                    }
                    
                    // A single-piece packet is complete at once. Otherwise the first piece already
                    // counts as received, so the count goes down by one.
                    if (this.pendingPacketCount == 1) {
                        this.pendingPacketCount = 0;
                        done = true;
                    } else {
                        done = false;
                        if (this.pendingPacketCount > 1) {
                            --this.pendingPacketCount;
                        }
                    }
                }
            } else if (this.pendingPacketCount == 1) {
                // The count is cleared before the length check, so a final piece of the wrong size
                // drops the whole packet and the next notification starts a new one.
                this.pendingPacketCount = 0;
                if (packet.length != this.lastPacketLength) {
                    done = false;
                } else {
                    try {
                        this.receiveBuffer.write(packet);
                    } catch (IOException e) {
                    }
                    
                    done = true;
                }
            } else {
                done = false;
                if (this.pendingPacketCount > 1) {
                    // Middle pieces must be exactly 20 bytes. Any other size clears the count and
                    // the partial packet is abandoned.
                    if (packet.length == 20) {
                        --this.pendingPacketCount;
                        
                        try {
                            this.receiveBuffer.write(packet);
                        } catch (IOException e) {
                        }
                    } else {
                        this.pendingPacketCount = 0;
                    }
                }
            }
            
            if (done) {
                // completeOperation is called before any check, so it also runs for a packet that
                // then fails its checksum.
                this.completeOperation();
                
                byte[] apdu = this.receiveBuffer.toByteArray();
                boolean checksumOk = false;
                if (apdu != null && apdu.length > 5) {
                    // The outer checksum is the XOR of everything except the 0x05 start byte, the
                    // checksum byte and the terminator, that is bytes 1 to n-3, compared with byte
                    // n-2. This matches what sendFrame writes. Packets of 5 bytes or fewer carry
                    // no body and are rejected.
                    checksumOk = xorChecksum(apdu, 1, apdu.length - 3) == apdu[apdu.length - 2];
                }
                
                if (checksumOk) {
                    byte[] innerApdu;
                    // Strip the 3-byte header and the 2-byte trailer (checksum, terminator).
                    if (this.connected) {
                        // Once connected, the body between the 3-byte header and the 2-byte
                        // trailer is decrypted with the session key in scratchC. A decryption
                        // failure drops the packet but still returns true.
                        byte[] encryptedData = new byte[apdu.length - 5];
                        System.arraycopy(apdu, 3, encryptedData, 0, encryptedData.length);
                        try{
                            innerApdu = aesDecrypt(this.scratchC, encryptedData);
                        }catch (GeneralSecurityException e){
                            e.printStackTrace();
                            return true;
                        }
                    } else {
                        innerApdu = new byte[apdu.length - 5];
                        System.arraycopy(apdu, 3, innerApdu, 0, innerApdu.length);
                    }
                    
                    // An inner frame needs at least its 7-byte header: command, 2 length bytes, a
                    // zero byte, sequence number, control byte and checksum.
                    if (innerApdu != null && innerApdu.length >= 7) {
                        int dataLength = ((innerApdu[1] & 0xFF) << 8) + (innerApdu[2] & 0xFF);
                        // Turns the command byte and byte 5 into a mode value. Command 0x50 gives
                        // 1 for byte 5 equal to 0x02, 2 for 0x03 and 0 otherwise. Command 0x52
                        // always gives 0xFF. For example, 0x50 with byte 5 equal to 0x03 passes 2
                        // to onMode.
                        int modeCode = (innerApdu[0] == (byte) 0x81) ?
                                (innerApdu[5] == (byte) 0x00) ?
                                        0x03 :
                                        (innerApdu[5] == (byte) 0x01) ?
                                                0x02 :
                                                (innerApdu[5] == (byte) 0x02) ?
                                                        0x01 : 0x00 :
                                (innerApdu[0] == (byte) 0x50) ? (
                                        (innerApdu[5] == (byte) 0x02) ? 0x01 :
                                                (innerApdu[5] == (byte) 0x03) ? 0x02 :
                                                        0x00
                                ) :
                                        (innerApdu[0] == (byte) 0x52) ?
                                                0xFF : 0x00;
                        
                        // Mode frames go straight to modeCallback without checking the inner
                        // checksum or matching a pending operation.
                        if (innerApdu[0] == (byte) 0x50 || innerApdu[0] == (byte) 0x52) {
                            final ModeCallback callback = this.modeCallback;
                            
                            if (callback != null) {
                                ((BleServiceWriteHandler) callback).onMode(modeCode);
                            }
                        } else if (innerApdu.length >= 7) {
                            // Rebuilds the inner checksum the same way buildFrame does: the XOR of
                            // header bytes 0 to 5 and of the data bytes, compared with byte 6.
                            byte checksum = 0;
                            int checkedLength = dataLength;
                            
                            // When connected, the decrypted frame can end with 0xFF padding, and a
                            // frame can also be shorter than its length field says. Limiting the
                            // check to the bytes actually present handles both. For example, with
                            // dataLength 5 and a padded 16-byte frame, bytes 7 to 11 are checked
                            // and bytes 12 to 15 are skipped.
                            if (checkedLength > innerApdu.length - 7) {
                                checkedLength = innerApdu.length - 7;
                            }
                            
                            checksum ^= xorChecksum(innerApdu, 0, 6);
                            
                            if (checkedLength > 0) {
                                checksum ^= xorChecksum(innerApdu, 7, checkedLength);
                            }
                            
                            boolean checksumMatches = checksum == innerApdu[6];
                            
                            if (checksumMatches) {
                                boolean commandPending = false;
                                // The queue size is taken once, so the loop below runs at most
                                // that many times even though it removes entries as it goes.
                                final int queueSize = this.pendingOps.size();
                                
                                if (innerApdu.length >= 4) {
                                    byte commandType = innerApdu[4];
                                    
                                    // Drop stale operations until the one with this sequence number is at the head.
                                    for (int index = 0; index < queueSize; ++index) {
                                        // Entries whose sequence number differs from the reply's
                                        // byte 4 are dropped from the head. For example, with
                                        // (0x6F,3) and (0x6F,4) queued, a reply with byte 4 equal
                                        // to 4 removes the first entry and matches the second. The
                                        // matched entry is only peeked, so it stays at the head
                                        // for currentOp below. If nothing matches, the queue is
                                        // emptied and the reply is ignored.
                                        BytePair pending = (BytePair) this.pendingOps.peek();
                                        if (pending == null) {
                                            break;
                                        }
                                        
                                        if (pending.second == commandType) {
                                            commandPending = true;
                                            break;
                                        }
                                        
                                        this.pendingOps.poll();
                                    }
                                }
                                
                                if (commandPending) {
                                    byte[] payload = null;
                                    
                                    // The payload is copied only when the length field is positive
                                    // and all the declared bytes are present. Otherwise the
                                    // callbacks receive null.
                                    if (dataLength > 0 && innerApdu.length >= 7 + dataLength) {
                                        payload = new byte[dataLength];
                                        System.arraycopy(innerApdu, 7, payload, 0, payload.length);
                                    }

                                    int responseCode = 0;
                                    // Replies with command 0x51 carry a status in byte 5 that maps
                                    // to a result code. For example, byte 5 equal to 0x02 gives
                                    // 0x3EA, and any value outside 1 to 6 gives 0x3EF.
                                    if (innerApdu[0] == (byte) 0x51) {
                                        switch (innerApdu[5]) {
                                            case 0x01: {
                                                responseCode = 0x01;
                                                break;
                                            }
                                            case 0x02: {
                                                responseCode = 0x3EA;
                                                break;
                                            }
                                            case 0x03: {
                                                responseCode = 0x03;
                                                break;
                                            }
                                            case 0x04: {
                                                responseCode = 0x06;
                                                break;
                                            }
                                            case 0x05: {
                                                responseCode = 0x3ED;
                                                break;
                                            }
                                            case 0x06: {
                                                responseCode = 0x3EE;
                                                break;
                                            }
                                            default: {
                                                responseCode = 0x3EF;
                                                break;
                                            }
                                        }
                                    } else {
                                        // Other replies look only at the top two bits of byte 5,
                                        // and the mask removes the sign extension of the shift.
                                        // For example, 0x40 gives 1 and so 0x3EF. 0x80 is -128,
                                        // which shifts to -2, masks to 2 and gives 0. 0x10 gives
                                        // 0.
                                        switch (innerApdu[5] >> 6 & 0x03) {
                                            case 0x01: {
                                                responseCode = 0x3EF;
                                                break;
                                            }
                                            default: {
                                                responseCode = 0x00;
                                                break;
                                            }
                                        }
                                    }
                                    
                                    // The matched operation's first byte is the command it was
                                    // sent with, so a reply is handled by what was sent, not by
                                    // the reply's own command byte.
                                    final BytePair currentOp = (BytePair) this.pendingOps.peek();
                                    
                                    if (currentOp != null) {
                                        switch (currentOp.first) {
                                            case (byte) 0x6B: {
                                                // Escape replies are read as handshake steps only
                                                // while not connected. Once connected, every escape
                                                // reply goes to notifyCallback below.
                                                if (!this.connected) {
                                                    // A handshake reply shorter than 3 bytes, or with no
                                                    // data, resets authStep, reports status 8 and stops.
                                                    if (payload == null || payload.length < 3) {
                                                        synchronized(this) {
                                                            this.authStep = 0;
                                                        }
                                                        
                                                        final ResultCallback statusCallback = this.resultCallback;
                                                        
                                                        if (statusCallback != null) {
                                                            ((BleServiceStatusHandler) statusCallback).onStatus(8);
                                                        }
                                                        
                                                        return true;
                                                    }

                                                    // Only replies starting with 0xE1 are handshake
                                                    // messages, and byte 3 tells which step. Other
                                                    // escape replies fall through to notifyCallback.
                                                    if (payload[0] == (byte) 0xE1) {
                                                        final byte command = payload[3];

                                                        if (command == (byte) 0x46) {
                                                            byte[] encryptedNonce = new byte[16];
                                                            synchronized (this) {
                                                                // This break leaves the switch, because the
                                                                // synchronized block is not a loop. A 0x46 reply
                                                                // that arrives when authStep is not 2 is therefore
                                                                // dropped without reaching notifyCallback.
                                                                if (this.authStep != 2) {
                                                                    break;
                                                                }
                                                            }
                                                            // A handshake step needs 21 bytes: a 5-byte prefix
                                                            // and a 16-byte encrypted block at offsets 5 to 20.
                                                            if (payload.length < 21) {
                                                                this.connected = false;
                                                                synchronized (this) {
                                                                    this.authStep = 0;
                                                                }
                                                                final ResultCallback statusCallback = this.resultCallback;
                                                                if (statusCallback != null) {
                                                                    ((BleServiceStatusHandler) statusCallback).onStatus(8);
                                                                }
                                                                return true;
                                                            }

                                                            System.arraycopy(payload, 5, encryptedNonce, 0, encryptedNonce.length);
                                                            final byte[] decryptedNonce;
                                                            try {
                                                                decryptedNonce = aesDecrypt(this.scratchB, encryptedNonce);
                                                            }catch(GeneralSecurityException e){
                                                                e.printStackTrace();

                                                                this.connected = false;
                                                                synchronized (this) {
                                                                    this.authStep = 0;
                                                                }
                                                                final ResultCallback statusCallback = this.resultCallback;
                                                                if (statusCallback != null) {
                                                                    ((BleServiceStatusHandler) statusCallback).onStatus(8);
                                                                }
                                                                return true;
                                                            }

                                                            // The device proves it holds the master key when its
                                                            // block decrypts to the random challenge stored in
                                                            // scratchA by the previous step. Any mismatch leaves
                                                            // the channel disconnected and sends authStep back
                                                            // to 0.
                                                            this.connected = Arrays.equals(this.scratchA, decryptedNonce);

                                                            if (this.connected) {
                                                                // The session key is the first 8 bytes of the device
                                                                // value decrypted in the previous step, followed by
                                                                // the first 8 bytes of the challenge. sendFrame and
                                                                // the receive path use it from then on.
                                                                System.arraycopy(this.ivBuffer, 0, this.scratchC, 0, 8);
                                                                System.arraycopy(this.scratchA, 0, this.scratchC, 8, 8);
                                                            } else {
                                                                synchronized (this) {
                                                                    this.authStep = 0;
                                                                }
                                                            }

                                                            final ResultCallback statusCallback = this.resultCallback;

                                                            // Status 0 reports that the handshake succeeded and
                                                            // 8 reports that it failed. The same 8 is used for
                                                            // every earlier handshake error.
                                                            if (statusCallback != null) {
                                                                ((BleServiceStatusHandler) statusCallback).onStatus(
                                                                        (this.connected) ? 0 : 8);
                                                            }
                                                            return true;
                                                        } else if (command == (byte) 0x45) {
                                                            // First handshake reply. It is accepted only after
                                                            // startHandshake has set authStep to 1 and sent the
                                                            // ENABLE escape.
                                                            byte[] encryptedNonce = new byte[16];

                                                            synchronized (this) {
                                                                if (this.authStep != 1) {
                                                                    break;
                                                                }
                                                            }

                                                            if (payload.length < 21) {
                                                                this.connected = false;
                                                                synchronized (this) {
                                                                    this.authStep = 0;
                                                                }
                                                                final ResultCallback statusCallback = this.resultCallback;
                                                                if (statusCallback != null) {
                                                                    ((BleServiceStatusHandler) statusCallback).onStatus(8);
                                                                }
                                                                return true;
                                                            }

                                                            System.arraycopy(payload, 5, encryptedNonce, 0, encryptedNonce.length);

                                                            try {
                                                                // The device's 16-byte block is decrypted with the
                                                                // master key in scratchB and kept in ivBuffer. The
                                                                // final step uses it to build the session key.
                                                                this.ivBuffer = aesDecrypt(this.scratchB, encryptedNonce);
                                                            }catch(GeneralSecurityException e){
                                                                e.printStackTrace();

                                                                this.connected = false;
                                                                synchronized (this) {
                                                                    this.authStep = 0;
                                                                }
                                                                final ResultCallback statusCallback = this.resultCallback;
                                                                if (statusCallback != null) {
                                                                    ((BleServiceStatusHandler) statusCallback).onStatus(8);
                                                                }
                                                                return true;
                                                            }

                                                            final SecureRandom prng = new SecureRandom();
                                                            final byte[] escape = new byte[37];
                                                            final byte[] encryptedNonce2 = new byte[32];

                                                            // A new random challenge is drawn for each
                                                            // handshake. The device's final reply must decrypt
                                                            // to exactly these bytes.
                                                            prng.nextBytes(this.scratchA);

                                                            System.arraycopy(SecureApduChannel.ESCAPE_PREFIX_DISABLE, 0, escape, 0, 5);
                                                            // The 32-byte block is the challenge followed by the
                                                            // device value. It goes through aesDecrypt with the
                                                            // master key, and the 32-byte result follows the
                                                            // 5-byte DISABLE prefix, giving 5 + 32 = 37 bytes.
                                                            System.arraycopy(this.scratchA, 0, encryptedNonce2, 0, this.scratchA.length);
                                                            System.arraycopy(this.ivBuffer, 0, encryptedNonce2,
                                                                    this.scratchA.length, this.ivBuffer.length);

                                                            try {
                                                                final byte[] encryptedResponse = aesDecrypt(this.scratchB, encryptedNonce2);
                                                                System.arraycopy(encryptedResponse, 0, escape, 5, encryptedResponse.length);
                                                            } catch (GeneralSecurityException e) {
                                                                e.printStackTrace();

                                                                this.connected = false;
                                                                synchronized (this) {
                                                                    this.authStep = 0;
                                                                }
                                                                final ResultCallback statusCallback = this.resultCallback;
                                                                if (statusCallback != null) {
                                                                    ((BleServiceStatusHandler) statusCallback).onStatus(8);
                                                                }
                                                                return true;
                                                            }

                                                            // authStep is set to 2 before the escape is sent,
                                                            // inside the same lock, so a fast 0x46 reply already
                                                            // finds the state it needs.
                                                            synchronized (this) {
                                                                this.authStep = 2;
                                                                this.sendEscape(escape);
                                                            }

                                                            return true;
                                                        }
                                                    }
                                                }

                                                // Non-handshake escape replies, and all escape
                                                // replies once connected, reach notifyCallback with
                                                // the payload and the result code.
                                                final NotifyCallback notifyCallback = this.notifyCallback;
                                                if (notifyCallback != null) {
                                                    ((ApduPayloadReceiver) notifyCallback).onData(payload, responseCode);
                                                }

                                                break;
                                            }
                                            
                                            case (byte) 0x6F: {
                                                // Any error code ends a chunked exchange at once.
                                                // sendState goes back to 1 and the payload so far is
                                                // delivered with the code.
                                                if (responseCode != 0) {
                                                    this.sendState = ApduState.STATE_CODES[0];
                                                    
                                                    final DataCallback callback = this.dataCallback;
                                                    
                                                    if (callback != null) {
                                                        ((ApduResponseReceiver) callback).onResponse(payload, responseCode);
                                                    }

                                                    break;
                                                }
                                                
                                                // When sendState is 1 the switch does nothing, so a
                                                // successful reply outside an exchange is not
                                                // delivered.
                                                switch (this.sendState) {
                                                    default: {
                                                        break;
                                                    }
                                                    
                                                    case 2: {
                                                        // In state 2 the device answers 0x10 to ask for the
                                                        // next chunk. Any other control byte ends the
                                                        // exchange with 0x3EF. For example, a 600-byte APDU
                                                        // goes out as 256 bytes with control 0x01, then 256
                                                        // bytes with 0x03, then 88 bytes with 0x02, after
                                                        // which the state becomes 3.
                                                        if (innerApdu[5] == (byte) 0x10) {
                                                            ++this.sequenceNumber;
                                                            
                                                            final BytePair extraOp = new BytePair((byte) 0x6F, this.sequenceNumber);
                                                            
                                                            this.pendingOps.add(extraOp);
                                                            
                                                            // Control 0x03 marks a middle chunk when more than
                                                            // 256 bytes remain, and 0x02 marks the last chunk,
                                                            // which also moves the exchange to collecting the
                                                            // response.
                                                            byte controlByte = 0x02;
                                                            int chunkSize = this.remainingApduLength;
                                                            
                                                            if (chunkSize > 256) {
                                                                chunkSize = 256;
                                                                controlByte = 0x03;
                                                            } else {
                                                                this.sendState = ApduState.STATE_CODES[2];
                                                            }
                                                            
                                                            final byte[] sendApdu = buildFrame((byte) 0x6F,
                                                                    this.sequenceNumber, controlByte, this.pendingApdu,
                                                                    this.apduOffset, chunkSize);
                                                            this.sendFrame(sendApdu);
                                                            
                                                            // Remaining length and offset advance together,
                                                            // after the frame has been built from the old
                                                            // offset.
                                                            this.remainingApduLength -= chunkSize;
                                                            this.apduOffset += chunkSize;
                                                            
                                                            break;
                                                        } else {
                                                            this.sendState = ApduState.STATE_CODES[0];
                                                            
                                                            done = true;
                                                            
                                                            responseCode = 0x3EF;
                                                            
                                                            break;
                                                        }
                                                    }
                                                    
                                                    case 3: {
                                                        // In state 3 each reply's data is added to
                                                        // responseBuffer before byte 5 decides whether more
                                                        // data is expected.
                                                        if ((payload != null) && (payload.length > 0)) {
                                                            try {
                                                                this.responseBuffer.write(payload);
                                                            } catch (IOException e) {
                                                            }
                                                        }
                                                        
                                                        switch (innerApdu[5]) {
                                                            // Control 16 (0x10), and 1 or 3 below, means more
                                                            // response data follows. An empty frame with control
                                                            // 0x10 and a new sequence number asks for it.
                                                            case 16: {
                                                                ++this.sequenceNumber;
                                                                
                                                                final BytePair extraOp2 = new BytePair((byte) 0x6F,
                                                                        this.sequenceNumber);
                                                                this.pendingOps.add(extraOp2);
                                                                
                                                                final byte[] repeatApdu = buildFrame((byte) 0x6F,
                                                                        this.sequenceNumber, (byte) 0x10, null,
                                                                        0, 0);
                                                                this.sendFrame(repeatApdu);
                                                                
                                                                break;
                                                            }
                                                            
                                                            // Control 0 or 2 ends the response. Everything
                                                            // collected is handed over as data and sendState
                                                            // goes back to 1.
                                                            case 0:
                                                            case 2: {
                                                                done = true;
                                                                
                                                                data = this.responseBuffer.toByteArray();
                                                                
                                                                this.sendState = ApduState.STATE_CODES[0];
                                                                
                                                                break;
                                                            }
                                                            
                                                            case 1:
                                                            case 3: {
                                                                ++this.sequenceNumber;
                                                                
                                                                final BytePair extraOp2 = new BytePair((byte) 0x6F,
                                                                        this.sequenceNumber);
                                                                this.pendingOps.add(extraOp2);
                                                                
                                                                final byte[] repeatApdu = buildFrame((byte) 0x6F,
                                                                        this.sequenceNumber, (byte) 0x10, null,
                                                                        0, 0);
                                                                this.sendFrame(repeatApdu);
                                                                
                                                                break;
                                                            }
                                                            
                                                            // Any other control byte ends the exchange with code
                                                            // 0x3EF and no data.
                                                            default: {
                                                                done = true;
                                                                
                                                                responseCode = 0x3EF;
                                                                
                                                                this.sendState = ApduState.STATE_CODES[0];
                                                                
                                                                break;
                                                            }
                                                        }
                                                        
                                                        break;
                                                    }
                                                }
                                                
                                                // When no full response was assembled, dataCallback
                                                // is called only for a non-zero code, with null
                                                // data. A complete response is always delivered
                                                // together with its code.
                                                if (data == null) {
                                                    if (responseCode != 0) {
                                                        final DataCallback callback = this.dataCallback;
                                                        
                                                        if (callback != null) {
                                                            ((ApduResponseReceiver) callback).onResponse(data, responseCode);
                                                        }
                                                    }
                                                } else {
                                                    done = true;
                                                    
                                                    final DataCallback callback = this.dataCallback;
                                                    
                                                    if (callback != null) {
                                                        ((ApduResponseReceiver) callback).onResponse(data, responseCode);
                                                    }
                                                }
                                                
                                                break;
                                            }
                                            
                                            case (byte) 0x65: {
                                                // Replies matched to an operation recorded with
                                                // command 0x65 go to statusCallback and are split on
                                                // whether the result code is zero.
                                                final StatusCallback callback = this.statusCallback;
                                                
                                                if (callback != null) {
                                                    final BleServiceNotifyHandler handler = (BleServiceNotifyHandler) callback;
                                                    if (responseCode != 0) {
                                                        String tag = handler.service.logTag;
                                                        byte[] responseData = BLEService.responseData;
                                                    } else {
                                                        String tag = handler.service.logTag;
                                                    }
                                                }
                                                
                                                break;
                                            }
                                            
                                            case (byte) 0x63: {
                                                // Replies matched to an operation recorded with
                                                // command 0x63 go to eventCallback.
                                                final EventCallback callback = this.eventCallback;
                                                
                                                if ((callback != null)) {
                                                    String tag = ((BleServiceMtuHandler) callback).service.logTag;
                                                    byte[] responseData = BLEService.responseData;
                                                }
                                                
                                                break;
                                            }
                                            
                                            case (byte) 0x62: {
                                                // Replies matched to an operation recorded with
                                                // command 0x62 go to responseCallback, with a
                                                // different branch for a reply that has no payload.
                                                final ResponseCallback callback = this.responseCallback;
                                                
                                                if (callback != null) {
                                                    final BleServiceDescriptorHandler handler = (BleServiceDescriptorHandler) callback;
                                                    if (payload == null) {
                                                        String tag = handler.service.logTag;
                                                        byte[] responseData = BLEService.responseData;
                                                    } else {
                                                        String tag = handler.service.logTag;
                                                        HexUtil.toHex(payload);
                                                    }
                                                }
                                            }
                                        }

                                    } /* if (currentOp != null) */
                                } /* if (commandPending) */
                            } /* if (checksumMatches) */
                        } /* else if (innerApdu.length >= 7) */
                    } /* if (innerApdu != null && innerApdu.length >= 7) */
                } /* if (checksumOk) */

                // Every complete outer packet reports true here, including packets rejected by a
                // checksum, length or matching check.
                done = true;
            }
        }
        
        return done;
    }

    @Override
    public final void onReset() {
        // Only reads the log tag of the status listener's service. No channel state changes.
        final ResponseListener statusCallback = this.statusListener;
        
        if (statusCallback != null) {
            String tag = ((BleServiceReadHandler) statusCallback).service.logTag;
        }
    }
    
    @Override
    public final void onDone() {
        // Reports code 0 to errorCallback when the channel is ready or when no GATT operations are
        // waiting.
        if (this.ready || this.operationQueue.size() == 0) {
            final ErrorCallback callback = this.errorCallback;
            
            if (callback != null) {
                    ((BleServiceErrorHandler) callback).onError(0);
            }
        }
    }
    
    @Override
    public final void onModeChanged(byte[] data) {
        // Do nothing.
    }
    
    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        if (this.gatt != null) {
            BluetoothGattService service = this.gatt.getService(SecureApduChannel.CUSTOM_SERVICE);
            
            if (service != null) {
                SecureApduChannel.this.writeChar = service.getCharacteristic(SecureApduChannel.CUSTOM_WRITE_CHARACTERISTIC);
                SecureApduChannel.this.notifyChar = service.getCharacteristic(SecureApduChannel.CUSTOM_NOTIFY_CHARACTERISTIC);
                SecureApduChannel.this.notifyUuid = SecureApduChannel.CUSTOM_NOTIFY_CHARACTERISTIC;
            }
            
            service = this.gatt.getService(SecureApduChannel.BATTERY_SERVICE);
            
            if (service != null) {
                SecureApduChannel.this.secondaryChar = service.getCharacteristic(SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC);
                SecureApduChannel.this.mainCharUuid = SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC;
            }
            
            service = this.gatt.getService(SecureApduChannel.DEVICE_INFO_SERVICE);
            
            if (service != null) {
                service.getCharacteristic(SecureApduChannel.SYSTEM_ID_CHARACTERISTIC);
                service.getCharacteristic(SecureApduChannel.MODEL_NUMBER_CHARACTERISTIC);
                service.getCharacteristic(SecureApduChannel.SERIAL_NUMBER_CHARACTERISTIC);
                service.getCharacteristic(SecureApduChannel.FIRMWARE_REVISION_CHARACTERISTIC);
                service.getCharacteristic(SecureApduChannel.HARDWARE_REVISION_CHARACTERISTIC);
                service.getCharacteristic(SecureApduChannel.MANUFACTURER_NAME_CHARACTERISTIC);
            }
            
            // The characteristics list is filled only when it is empty, battery level first and
            // notify second. startSubscriptions later queues them in that order.
            if ((this.characteristics != null) && (this.characteristics.size() == 0)) {
                if (SecureApduChannel.this.secondaryChar != null) {
                    SecureApduChannel.this.characteristics.add(SecureApduChannel.this.secondaryChar);
                }
                if (SecureApduChannel.this.notifyChar != null) {
                    SecureApduChannel.this.characteristics.add(SecureApduChannel.this.notifyChar);
                }
            }
        }
    }
    
    @Override
    public final boolean startHandshake(byte[] masterKey) {
        boolean result = true;
        
        if (masterKey.length != 16) {
            throw new IllegalArgumentException("The master key length is not equal to 16.");
        }
        
        synchronized(this) {
            if (this.authStep != 0) {
                return false;
            }
        }
        
        System.arraycopy(masterKey, 0, this.scratchB, 0, 16);
        
        synchronized (this) {
            // authStep is checked again under the lock, because another thread may have started a
            // handshake after the first check.
            if (this.authStep == 0) {
                this.authStep = 1;
                result = this.sendEscape(SecureApduChannel.ESCAPE_PREFIX_ENABLE);
            }
            
            return result;
        }
    }
    
    @Override
    public final boolean startSubscriptions() {
        boolean result = true;
        
        if (this.started) {
            return true;
        }
        
        this.started = true;
        
        if (!this.ready) {
            // reset empties pendingOps and operationQueue and restarts the sequence before the new
            // writes are queued.
            this.reset();
        } else {
            return false;
        }
        
        this.operationCount = 0;
        
        if (this.gatt == null) {
            return false;
        } else {
            int count = 0;
            
            for(BluetoothGattCharacteristic characteristic
                    : (ArrayList<BluetoothGattCharacteristic>) this.characteristics) {
                PendingWrite op = new PendingWrite(characteristic);
                
                this.operationQueue.add(op);
                ++count;
            }
            
            this.processQueue();
            
            if (count != this.characteristics.size()) {
                result = false;
            }
            
            return result;
        }
    }
    
    @Override
    public final boolean sendApdu(byte[] apdu) {
        if (apdu.length == 0) {
            throw new IllegalArgumentException("The APDU length is equal to zero.");
        }
        
        if (!this.ready) {
            return false;
        }
        
        ++this.sequenceNumber;
        
        final BytePair op = new BytePair((byte) 0x6F, this.sequenceNumber);
        
        this.pendingOps.add(op);
        
        // The APDU is copied, so a caller that changes its array after this call does not affect
        // the chunks sent later.
        this.pendingApdu = apdu.clone();
        this.remainingApduLength = apdu.length;
        
        this.apduOffset = 0;
        
        this.responseBuffer.reset();
        
        byte controlByte = 0x00;
        int chunkSize = this.remainingApduLength;
        
        // An APDU of up to 256 bytes goes in one frame with control 0x00, and the reply is then
        // collected in state 3. A larger one starts with control 0x01 in state 2.
        if (chunkSize > 256) {
            this.sendState = ApduState.STATE_CODES[1];
            
            controlByte = 0x01;
            chunkSize = 256;
        } else {
            this.sendState = ApduState.STATE_CODES[2];
        }
        
        byte[] packet = SecureApduChannel.buildFrame((byte) 0x6F, this.sequenceNumber,
                controlByte, apdu, 0, chunkSize);
        boolean result = this.sendFrame(packet);
        
        // After the first frame, the remaining length and the offset point at the first unsent
        // byte. For a 600-byte APDU that is 344 bytes left from offset 256.
        this.remainingApduLength -= chunkSize;
        this.apduOffset += chunkSize;
        
        return result;
    }

    @Override
    public final boolean sendEscape(byte[] escape) {
        if (escape == null) {
            throw new IllegalArgumentException("The escape command is null.");
        }
        
        if (escape.length == 0) {
            throw new IllegalArgumentException("The escape command length is equal to zero.");
        }
        
        if (!this.ready) {
            return false;
        }
        
        ++this.sequenceNumber;
        
        final BytePair op = new BytePair((byte) 0x6B, this.sequenceNumber);
        
        this.pendingOps.add(op);
        
        byte[] packet = SecureApduChannel.buildFrame((byte) 0x6B, this.sequenceNumber, (byte) 0x00,
                escape, 0, escape.length);
        return this.sendFrame(packet);
    }

    /**
     * Builds an inner frame of 7 header bytes plus data: command, 16-bit big-endian length, a zero
     * byte, sequence number, control byte and checksum. For example, 5 bytes of data give a
     * 12-byte frame. With null data or a zero length, only the 7-byte header is returned.
     */
    public static byte[] buildFrame(byte command, byte index, byte control, byte[] data,
                                       int offset, int length) {
        int len = 7;

        if (data != null && length > 0) {
            len += length;
        }

        final byte[] buf = new byte[len];
        
        buf[0] = command;
        // The length field is written from length even when data is null. Callers that send no
        // data pass 0 here.
        buf[1] = (byte) (length >> 8);
        buf[2] = (byte) length;
        buf[3] = (byte) 0x00;
        buf[4] = index;
        buf[5] = control;
        // The checksum starts as the XOR of header bytes 0 to 5 and is then XORed with every data
        // byte. onPacketReceived rebuilds it the same way.
        buf[6] = (byte) GattChannel.xorChecksum(buf, 0, 6);
        
        if (data != null && length > 0) {
            buf[6] ^= (byte) GattChannel.xorChecksum(data, offset, length);
            
            System.arraycopy(data, offset, buf, 7, length);
        }
        
        return buf;
    }
    
    /**
     * Decrypts with AES in CBC mode with no padding and an all-zero IV. The input must be a whole
     * number of 16-byte blocks and the key must be 16, 24 or 32 bytes, or the cipher throws one of
     * the declared exceptions.
     */
    public static byte[] aesDecrypt(byte[] key, byte[] encrypted)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] ivBuf;
        final SecretKeySpec skeySpec;
        final Cipher cipher;
        final IvParameterSpec ivSpec;
        
        skeySpec = new SecretKeySpec(key, "AES");
        cipher = Cipher.getInstance("AES/CBC/NoPadding");
        ivBuf = new byte[16];
        
        ivSpec = new IvParameterSpec(ivBuf);
        
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        
        return cipher.doFinal(encrypted);
    }

    /**
     * Clears busy, drops every pending reply match and every queued GATT operation, and sets the
     * sequence to 0xFF so the next frame sent carries 0x00. Both queues are checked for null
     * because the constructors call this method.
     */
    public final void reset() {
        synchronized (this) {
            this.busy = false;
        }

        if (this.pendingOps != null) {
            this.pendingOps.clear();
        }

        if (this.operationQueue != null) {
            this.operationQueue.clear();
        }

        this.sequenceNumber = (byte) 0xFF;
    }

    /**
     * Wraps an inner frame in an outer packet: the byte 0x05, a 16-bit big-endian body length, the
     * body, an XOR checksum and the terminator 0x0A. The packet is then queued as a PendingWrite
     * and queue processing starts. Returns false for an empty frame or a cipher failure, in which
     * case nothing is queued.
     */
    public final boolean sendFrame(final byte[] frame) {
        byte[] packet = null;

        if (frame.length <= 0) {
            return false;
        } else {
            int length = frame.length;
            byte checksum = 0;

            if (frame.length > 0) {
                try {
                    byte[] data = frame;

                    if (this.connected) {
                        // Pad with 0xFF up to the AES block size before encrypting.
                        if ((frame.length % 16) != 0) {
                            // The padded size is the frame length rounded up to the next multiple
                            // of 16. For example, a 12-byte frame becomes 16 bytes and a 20-byte
                            // frame becomes 32, with the new bytes set to 0xFF. A frame that is
                            // already a multiple of 16 is encrypted as it is.
                            data = new byte[16 + length - (frame.length % 16)];

                            Arrays.fill(data, (byte) 0xFF);

                            System.arraycopy(frame, 0, data, 0, frame.length);
                            length = data.length;
                        }

                        {
                            final byte[] ivBuf;
                            final SecretKeySpec skeySpec;
                            final Cipher cipher;
                            final IvParameterSpec ivSpec;

                            // Encryption uses the session key in scratchC with an all-zero IV. It
                            // must match the decryption in onPacketReceived.
                            skeySpec = new SecretKeySpec(this.scratchC, "AES");
                            cipher = Cipher.getInstance("AES/CBC/NoPadding");
                            ivBuf = new byte[16];

                            ivSpec = new IvParameterSpec(ivBuf);

                            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

                            data = cipher.doFinal(data);
                        }
                    }

                    // Room for the 3-byte header, the body and the 2-byte trailer. The length
                    // field holds the padded length when connected, because length was updated
                    // above.
                    packet = new byte[5 + length];

                    packet[0] = (byte) 0x05;
                    packet[1] = (byte) (length >> 8);
                    packet[2] = (byte) length;

                    length = data.length;
                    System.arraycopy(data, 0, packet, 3, data.length);

                    // XORs the two length bytes and the body, bytes 1 to 2+length, which is the
                    // range onPacketReceived checks. For a 16-byte body, the checksum lands at
                    // index 19 and the terminator at index 20 of a 21-byte packet.
                    for (int it = 1; it < 3 + length; ++it) {
                        checksum ^= packet[it];
                    }

                    packet[packet.length - 2] = (byte) checksum;
                    packet[packet.length - 1] = (byte) 0x0A;
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            if ((packet == null) || (packet.length == 0)) {
                return false;
            }

            // Every packet is only queued here. The write itself happens through processQueue, in
            // queue order.
            final PendingWrite op = new PendingWrite(packet);
            this.operationQueue.add(op);
            this.processQueue();
            return true;
        }
    }
}
