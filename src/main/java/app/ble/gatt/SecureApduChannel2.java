/*
 * Drives one fixed GATT service layout: it finds the write, notify, ack and secondary
 * characteristics, queues their subscriptions, runs a nonce handshake under a caller's master key
 * to derive a session key, then frames, optionally encrypts and queues APDU and escape commands.
 * onPacketReceived reassembles 20-byte notifications into one frame, completes the queued write,
 * advances the handshake and routes replies to callbacks by command. Shared state is
 * handshakeState, sessionReady and sessionKey for the session, remainingPackets and receiveBuffer
 * for reassembly, and locked, set by onModeChanged and checked by sendApdu. The handshake and both
 * send methods require ready.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import app.sync.ApduPayloadReceiver;
import app.sync.ApduResponseReceiver;
import app.sync.BleServiceDescriptorHandler;
import app.sync.BleServiceErrorHandler;
import app.sync.BleServiceMtuHandler;
import app.sync.BleServiceNotifyHandler;
import app.sync.BleServiceReadyHandler;
import app.sync.BleServiceStatusHandler;
import app.sync.BleServiceWriteHandler;
import app.autostart.HexUtil;

import pelritro.busminderdriver.Services.BLEService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * GATT channel for the secure service layout, with a 16-byte AES-128-CBC
 * session handshake for APDU and escape traffic.
 *
 * <p>Typical caller sequence:</p>
 * <ol>
 *     <li>{@link #startSubscriptions()}</li>
 *     <li>{@link #startHandshake(byte[])}</li>
 *     <li>{@link #sendApdu(byte[])} / {@link #sendEscape(byte[])}</li>
 * </ol>
 */
public final class SecureApduChannel2 extends GattChannel {

    /**
     * Command byte plus the two length bytes, so the payload starts at index 3 and the checksum is
     * the last byte.
     */
    private static final byte FRAME_HEADER_LEN = 3;

    /**
     * Values taken by handshakeState: 1 means idle, 2 means waiting for the device nonce reply,
     * and 3 means waiting for the host nonce echo.
     */
    public static final class ProtocolStep {
        public static final int STEP_INITIAL = 1;
        public static final int STEP_MASTER_KEY_READY = 2;
        public static final int STEP_SESSION_READY = 3;
        public static final int[] stepCodes = new int[]{
                STEP_INITIAL, STEP_MASTER_KEY_READY, STEP_SESSION_READY};

        protected ProtocolStep() {
        }
    }

    private static final byte CMD_ESCAPE = 107;

    private static final byte CMD_APDU = 111;

    private static final byte CMD_HANDSHAKE_START = 112;

    private static final byte CMD_HANDSHAKE_REPLY = 113;

    private static final byte CMD_ENCRYPTED = 114;

    /**
     * Reply codes compared against the first byte of a reassembled frame; 34 marks a frame whose
     * body must be decrypted with the session key.
     */
    private static final byte REPLY_DEVICE_NONCE = 32;

    private static final byte REPLY_HOST_NONCE = 33;

    private static final byte REPLY_ENCRYPTED = 34;

    /**
     * Length of each nonce block, which is decrypted from offset 3 of a handshake reply.
     */
    private static final byte AES_KEY_SIZE_BYTES = 0x10;


    /**
     * In each row, index 0 is a service UUID and the following entries are characteristics of that
     * service; the static aliases below pick them out by position.
     */
    public static final UUID[][] serviceGroups2 = new UUID[][]{
        {UUID.fromString("AE44180A-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE442A24-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE442A25-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE442A26-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE442A29-6E87-DF33-ADB8-51DFD29BE725")},
        {UUID.fromString("AE44180F-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE442A19-6E87-DF33-ADB8-51DFD29BE725")},
        {UUID.fromString("AE448001-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE448002-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE448003-6E87-DF33-ADB8-51DFD29BE725"), UUID.fromString("AE448004-6E87-DF33-ADB8-51DFD29BE725")}
    };

    public static UUID replyServiceUuid = serviceGroups2[0][0];
    public static UUID replyUuid = serviceGroups2[0][1];
    public static UUID serialUuid = serviceGroups2[0][2];
    public static UUID modelUuid = serviceGroups2[0][3];
    public static UUID firmwareUuid = serviceGroups2[0][4];
    public static UUID secondaryServiceUuid = serviceGroups2[1][0];
    public static UUID secondaryCharUuid = serviceGroups2[1][1];
    public static UUID secureServiceUuid = serviceGroups2[2][0];
    public static UUID secureNotifyUuid = serviceGroups2[2][1];
    public static UUID secureWriteUuid = serviceGroups2[2][2];
    public static UUID secureAckUuid = serviceGroups2[2][3];
    /**
     * Once true, the send methods encrypt each command frame and wrap it in an encrypted frame,
     * and encrypted replies are decrypted instead of being dropped.
     */
    public boolean sessionReady;
    // Device-side nonce used to derive the first half of the session key.
    public byte[] deviceNonce = new byte[16];
    // Host-side nonce used to derive the second half of the session key.
    public byte[] hostNonce = new byte[16];
    /**
     * Collects the fragments of the frame currently being reassembled; the first fragment of a new
     * frame resets it.
     */
    public ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
    public byte[] masterKey = new byte[16];
    public byte[] sessionKey = new byte[16];
    public int handshakeState = ProtocolStep.STEP_INITIAL;
    /**
     * Fragments still expected for the current frame; 0 means the next packet starts a new frame.
     */
    public int remainingPackets;
    /**
     * Expected length of the final fragment, from 1 to 20.
     */
    public int lastPacketLength;
    /**
     * Mode payloads compared byte for byte in onModeChanged.
     */
    public static final byte[] modeOneCode = new byte[]{80, 2};
    public static final byte[] modeTwoCode = new byte[]{80, 3};
    public static final byte[] modeThreeCode = new byte[]{80, 4};
    /**
     * A serial-number value equal to these ten 0xFF bytes is reported as "No SN assigned".
     */
    public static final byte[] noSerialBytes = new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Set by the third mode code and cleared by the other two and by resetState; only sendApdu
     * checks it, while escapes still go out.
     */
    public boolean locked;

    public SecureApduChannel2() {
        serviceGroups = serviceGroups2;
        mainCharUuid = secondaryCharUuid;
        ackUuid = secureAckUuid;
        notifyUuid = secureNotifyUuid;
        resetState();
    }

    public SecureApduChannel2(BluetoothGatt gatt, List<BluetoothGattService> characteristics) {
        // The superclass has already located the characteristics through onServicesDiscovered.
        // resetState then clears any queue and busy state, but leaves the session fields alone.
        super(gatt, characteristics);
        serviceGroups = serviceGroups2;
        mainCharUuid = secondaryCharUuid;
        ackUuid = secureAckUuid;
        notifyUuid = secureNotifyUuid;
        resetState();
    }

    /**
     * Builds a channel frame with the fixed {@code [cmd, lenLo, lenHi, ..., checksum]}
     * layout.
     *
     * @param cmd one-byte command code
     * @param payload optional variable-length payload
     * @return transport-ready byte frame
     */
    public static byte[] buildFrame(byte cmd, byte[] payload) {
        // Worked example: cmd 112 with no payload gives {112, 1, 0, 113}, because the length field
        // counts the checksum byte and 112 ^ 1 ^ 0 = 113. A 2-byte payload gives a 6-byte frame
        // with length field 3.
        int frameLen = 4;
        int payloadLenField = 1;
        if (payload != null && payload.length > 0) {
            frameLen += payload.length;
            payloadLenField += payload.length;
        }
        byte[] frame = new byte[frameLen];
        frame[0] = cmd;
        // 16-bit little-endian length field: payload plus checksum byte.
        frame[1] = (byte) payloadLenField;
        frame[2] = (byte) (payloadLenField >> 8);
        if (payload != null && payload.length > 0) {
            System.arraycopy(payload, 0, frame, 3, payload.length);
        }
        frame[frame.length - 1] = GattChannel.xorChecksum(frame, 0, frame.length - 1);
        return frame;
    }

    public boolean isValidFrame(byte[] received) {
        // Checks only the minimum size and the trailing XOR; the length field is not compared with
        // the actual size.
        return received != null
                && received.length >= 4
                && GattChannel.xorChecksum(received, 0, received.length - 1)
                == received[received.length - 1];
    }

    /**
     * Starts the asynchronous GATT subscription/bootstrap sequence.
     *
     * @return {@code true} when already started or every characteristic was queued
     */
    @Override
    public boolean startSubscriptions() {
        // started is set before any other check, so a later call returns true even when this
        // attempt returned false because of ready or a missing connection.
        if (started) {
            return true;
        }
        started = true;
        if (ready) {
            return false;
        }
        // Clears the queue and busy first, so the subscriptions start from an empty queue.
        resetState();
        int count = 0;
        this.operationCount = 0;
        if (this.gatt == null) {
            return false;
        }
        Iterator it = characteristics.iterator();
        while (it.hasNext()) {
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) it.next();
            // Each characteristic is queued behind the previous one; processQueue starts only the
            // first, and each completion starts the next.
            operationQueue.add(new PendingWrite(characteristic));
            count++;
        }
        processQueue();
        return count == characteristics.size();
    }

    /**
     * Starts the host side of the secure-service handshake.
     *
     * @param key 16-byte AES master key
     * @return {@code true} when the handshake request was enqueued
     */
    @Override
    public boolean startHandshake(byte[] key) {
        // A wrong length throws before anything else. A null key throws NullPointerException. When
        // not ready, the call returns false without keeping the key.
        if (key.length != 16) {
            throw new IllegalArgumentException("The master key length is not equal to 16.");
        } else if (ready) {
            System.arraycopy(key, 0, masterKey, 0, key.length);
            // State 2 makes onPacketReceived treat the next complete frame as the device-nonce
            // reply.
            handshakeState = ProtocolStep.STEP_MASTER_KEY_READY;
            // Secure-service handshake begins by requesting the device nonce.
            enqueueWrite(buildFrame(CMD_HANDSHAKE_START, null));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Issues an APDU command, encrypting it if the secure session is ready.
     *
     * @param data APDU bytes
     * @return {@code true} when a command was queued
     */
    @Override
    public boolean sendApdu(byte[] data) {
        // The lock is checked before the length, so a locked channel returns false even for an
        // empty APDU.
        if (locked) {
            return false;
        }

        if (data.length == 0) {
            throw new IllegalArgumentException("The APDU length is equal to zero.");
        } else if (ready) {
            // Worked example: a 5-byte APDU makes a 9-byte frame. With a session, that frame is
            // zero-padded and encrypted to 16 bytes, then wrapped into a 20-byte outer frame,
            // which fits one 20-byte chunk.
            byte[] command = buildFrame(CMD_APDU, data);
            if (sessionReady) {
                try {
                    command = aesEncrypt(sessionKey, command);
                } catch (GeneralSecurityException e) {
                }
                command = buildFrame(CMD_ENCRYPTED, command);
            }
            enqueueWrite(command);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Issues an escape command, encrypting it if the secure session is ready.
     *
     * @param data escape command bytes
     * @return {@code true} when a command was queued
     */
    @Override
    public boolean sendEscape(byte[] data) {
        // Same framing as sendApdu, but escapes ignore the locked flag.
        if (data.length == 0)  {
            throw new IllegalArgumentException("The escape command length is equal to zero.");
        } else if (ready) {
            byte[] command = buildFrame(CMD_ESCAPE, data);
            if (sessionReady) {
                try {
                    command = aesEncrypt(sessionKey, command);
                } catch (GeneralSecurityException e) {
                }
                command = buildFrame(CMD_ENCRYPTED, command);
            }
            enqueueWrite(command);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears only the queue, busy and locked; the handshake state, the keys and any partial
     * reassembly are kept.
     */
    public void resetState() {
        synchronized (this) {
            busy = false;
        }
        if (operationQueue != null) {
            operationQueue.clear();
        }
        locked = false;
    }

    @Override
    public int getCodeForUuid(UUID characteristicUuid) {
        // Maps the four information characteristics to fixed codes. Any other UUID yields 0, which
        // onValueChanged uses to suppress reporting.
        if (characteristicUuid.compareTo(replyUuid) == 0) {
            return 0x2A24;
        } else if (characteristicUuid.compareTo(serialUuid) == 0) {
            return 0x2A25;
        } else if (characteristicUuid.compareTo(modelUuid) == 0) {
            return 0x2A26;
        } else if (characteristicUuid.compareTo(firmwareUuid) == 0) {
            return 0x2A29;
        } else {
            return 0;
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDone() {
        // Error code 0 is reported when the channel is ready or when nothing is left queued.
        if (ready || operationQueue.size() == 0) {
            ErrorCallback errCallback = errorCallback;
            if (errCallback != null) {
                ((BleServiceErrorHandler) errCallback).onError(0);
            }
        }
    }

    @Override
    public void onValueChanged(BluetoothGattCharacteristic characteristic, int detail) {
        String str;
        UUID cUuid = characteristic.getUuid();
        byte[] bytes = characteristic.getValue();
        // Values from the secondary characteristic, empty values, and values arriving when no
        // value callback is set are ignored.
        if (cUuid != null
                && bytes != null
                && bytes.length > 0
                && cUuid.compareTo(secondaryCharUuid) != 0
                && valueCallback != null) {
            str = "";
            try {
                str = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException exc) {
            }
            // The serial placeholder replaces the UTF-8 text; detail is passed through unchanged
            // as the status.
            if ((getCodeForUuid(cUuid) == 0x2A25)
                    && Arrays.equals(noSerialBytes, bytes)) {
                str = "No SN assigned";
            }
            if (getCodeForUuid(cUuid) != 0) {
                ((BleServiceReadyHandler) valueCallback).onValue(getCodeForUuid(cUuid),
                        str,
                        detail);
            }
        }

    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        BluetoothGattService groupAbove;
        BluetoothGattService group;
        if (gatt != null) {
            // Characteristics are looked up through the connection, not the services list, so
            // nothing is found when gatt is null.
            group = gatt.getService(secureServiceUuid);
            if (group != null) {
                writeChar = group.getCharacteristic(secureWriteUuid);
                notifyChar = group.getCharacteristic(secureNotifyUuid);
                ackChar = group.getCharacteristic(secureAckUuid);
                notifyUuid = secureNotifyUuid;
            }
            groupAbove = gatt.getService(secondaryServiceUuid);
            if (groupAbove != null) {
                secondaryChar = groupAbove.getCharacteristic(secondaryCharUuid);
                mainCharUuid = secondaryCharUuid;
            }
            groupAbove = gatt.getService(replyServiceUuid);
            if (groupAbove != null) {
                groupAbove.getCharacteristic(replyUuid);
                groupAbove.getCharacteristic(serialUuid);
                groupAbove.getCharacteristic(modelUuid);
                groupAbove.getCharacteristic(firmwareUuid);
            }
            // The list is filled only when empty, so repeated discovery does not queue duplicate
            // subscriptions. The order secondary, notify, ack becomes the subscription order.
            if ((characteristics != null) && (characteristics.size() == 0)) {
                if (secondaryChar != null) {
                    characteristics.add(secondaryChar);
                }
                if (notifyChar != null) {
                    characteristics.add(notifyChar);
                }
                if (ackChar != null) {
                    characteristics.add(ackChar);
                }
            }
        }
    }

    @Override
    public boolean onPacketReceived(byte[] packet) {
        int errorCode;
        byte[] payload;
        int len;
        boolean complete;
        if (remainingPackets == 0) {
            // When no frame is in progress, packets of two bytes or fewer are ignored, because the
            // length field needs bytes 1 and 2.
            if (packet.length > 2) {
                // Protocol packets also use 16-bit little-endian length encoding.
                int payloadLen = (packet[1] & 0xFF) | ((packet[2] & 0xFF) << 8);
                // Worked examples: a length field of 18 gives 21 total bytes, a final fragment of
                // 1 and two fragments, so a 1-byte packet must follow. A length field of 17 gives
                // exactly 20 bytes, so the frame is complete at once.
                len = payloadLen + 3;
                lastPacketLength = len % 20;
                // Sentinel value 20 signals a full-size packet (no remainder).
                int i = lastPacketLength;
                if (i == 0) {
                    i = 20;
                }
                lastPacketLength = i;
                remainingPackets = len / 20;
                if (lastPacketLength != 20) {
                    remainingPackets++;
                }
                receiveBuffer.reset();
                try {
                    // The first fragment is stored whole, whatever its length.
                    receiveBuffer.write(packet);
                } catch (IOException exc) {
                }
                if (remainingPackets == 1) {
                    remainingPackets = 0;
                    complete = true;
                } else {
                    i = remainingPackets;
                    if (i > 1) {
                        remainingPackets = i - 1;
                    }
                    complete = false;
                }
            } else {
                complete = false;
            }
        } else {
            int i = remainingPackets;
            if (i == 1) {
                remainingPackets = 0;
                // A final fragment of the wrong size abandons the frame without completing it.
                if (packet.length == lastPacketLength) {
                    try {
                        receiveBuffer.write(packet);
                    } catch (IOException exc) {
                    }
                    complete = true;
                } else {
                    complete = false;
                }
            } else {
                if (i > 1) {
                    // A short middle fragment resets reassembly, so the next packet is read as a
                    // new frame header.
                    if (packet.length == 20) {
                        remainingPackets = i - 1;
                        try {
                            receiveBuffer.write(packet);
                        } catch (IOException exc) {
                        }
                    } else {
                        remainingPackets = 0;
                    }
                }
                complete = false;
            }
        }
        if (complete) {
            // A complete reply is what finishes the queued write. Completing before the handshake
            // handling lets the handshake's own reply write start right away.
            completeOperation();
            byte[] received = receiveBuffer.toByteArray();
            if (handshakeState != ProtocolStep.STEP_INITIAL) {
                SecureRandom rnd = new SecureRandom();
                byte[] nonceConcat = new byte[32];
                byte[] aesBuf = new byte[32];
                byte[] aesOut = new byte[AES_KEY_SIZE_BYTES];
                switch (handshakeState) {
                    case ProtocolStep.STEP_MASTER_KEY_READY:
                        // Step 2: capture the device nonce and answer with host||device.
                        if (isValidFrame(received)
                                && received.length >= 20
                                && received[0] == REPLY_DEVICE_NONCE) {
                            try {
                                // Recovers the device nonce by decrypting 16 bytes from offset 3
                                // with the master key.
                                GattChannel.aesDecrypt(masterKey, received, 3, AES_KEY_SIZE_BYTES,
                                        deviceNonce);
                            } catch (GeneralSecurityException e) {
                            }
                            // A fresh random host nonce is joined ahead of the device nonce, and
                            // the 32 bytes go through the AES-CBC decrypt helper under the master
                            // key to form the reply payload. That payload makes a 36-byte frame,
                            // sent as 20 and 16 bytes.
                            rnd.nextBytes(hostNonce);
                            System.arraycopy(hostNonce, 0, nonceConcat, 0, hostNonce.length);
                            System.arraycopy(deviceNonce, 0, nonceConcat, hostNonce.length,
                                    deviceNonce.length);
                            try {
                                GattChannel.aesDecrypt(masterKey, nonceConcat, 0, 32, aesBuf);
                            } catch (GeneralSecurityException e) {
                            }
                            // Step 3: expect the device to echo the host nonce back.
                            handshakeState = ProtocolStep.STEP_SESSION_READY;
                            enqueueWrite(buildFrame(CMD_HANDSHAKE_REPLY, aesBuf));
                        } else {
                            // Any unexpected reply returns the state to idle and reports status 8.
                            handshakeState = ProtocolStep.STEP_INITIAL;
                            ResultCallback statusCb = resultCallback;
                            if (statusCb != null) {
                                ((BleServiceStatusHandler) statusCb).onStatus(8);
                            }
                        }
                        break;
                    case ProtocolStep.STEP_SESSION_READY:
                        // Step 3 verification: compare the echoed host nonce.
                        int status = 0;
                        if (isValidFrame(received)
                                && received.length >= 20
                                && received[0] == REPLY_HOST_NONCE) {
                            try {
                                GattChannel.aesDecrypt(masterKey, received, 3, AES_KEY_SIZE_BYTES, aesOut);
                            } catch (GeneralSecurityException e) {
                            }
                            // On a matching echo, the session key is the first 8 bytes of the
                            // device nonce followed by the first 8 bytes of the host nonce.
                            if (Arrays.equals(aesOut, hostNonce)) {
                                // Successful session keys are half-device, half-host nonce material.
                                System.arraycopy(deviceNonce, 0, sessionKey, 0, deviceNonce.length / 2);
                                System.arraycopy(hostNonce, 0, sessionKey,
                                        hostNonce.length / 2, hostNonce.length / 2);
                                sessionReady = true;
                            } else {
                                status = 1;
                            }
                        } else {
                            status = 1;
                        }
                        // The state returns to idle whether the check passed or failed. The status
                        // is 0 on success and 8 otherwise.
                        handshakeState = 1;
                        ResultCallback statusCb = resultCallback;
                        if (statusCb != null) {
                            if (status != 0) {
                                status = 8;
                            }
                            ((BleServiceStatusHandler) statusCb).onStatus(status);
                        }
                        break;
                }
            }
            // Handshake replies also reach this dispatch, but their command codes fall through to
            // the default case.
            if (isValidFrame(received)) {
                if ((received[0]) == REPLY_ENCRYPTED) {
                    // Encrypted frames received before the session is ready are dropped, while the
                    // return still reports completion.
                    if (!sessionReady) {
                        return complete;
                    }

                    // The body between the header and the checksum must be a multiple of 16 bytes
                    // to decrypt under NoPadding.
                    byte[] encrypted = new byte[received.length - FRAME_HEADER_LEN - 1];
                    byte[] local = encrypted;

                    try {
                        GattChannel.aesDecrypt(sessionKey, received, FRAME_HEADER_LEN,
                                encrypted.length, local);
                    } catch (GeneralSecurityException e) {
                    }

                    // Trims the zero padding using the inner length field and keeps the inner
                    // checksum byte. For example, an inner field of 6 keeps 9 bytes, leaving a
                    // 5-byte payload below. The clamp stops a corrupt length from reading past the
                    // buffer.
                    len = (local[1] & 0xFF) | ((local[2] & 0xFF) << 8);
                    len += FRAME_HEADER_LEN;
                    if (len >= local.length) {
                        len = local.length;
                    }

                    received = new byte[len];
                    System.arraycopy(local, 0, received, 0, len);

                }
                // The high bit of the command byte flags an error reply. The command itself is the
                // low seven bits, so an error reply is routed like a normal one.
                byte mainCommand = (byte) (received[0] & 0x7F);
                payload = null;
                len = received.length - FRAME_HEADER_LEN - 1;
                if (len != 0) {
                    payload = new byte[len];
                    System.arraycopy(received, FRAME_HEADER_LEN, payload, 0, len);
                }
                boolean isError = (received[0] & 0x80) != 0;
                // For an error reply, the first payload byte is the error code and the callback
                // receives null data.
                errorCode = (isError && len > 0) ? payload[0] & 0xFF : 0;
                byte[] data = isError ? null : payload;
                switch (mainCommand) {
                    // Command 17 goes to the data callback and command 21 to the notify callback;
                    // each is cast to its receiver class.
                    case 17: {
                        DataCallback responseCb = dataCallback;
                        if (responseCb != null) {
                            ((ApduResponseReceiver) responseCb).onResponse(data, errorCode);
                        }
                        break;
                    }
                    case 18: {
                        ResponseCallback eventCb = responseCallback;
                        if (eventCb != null) {
                            BleServiceDescriptorHandler handler = (BleServiceDescriptorHandler) eventCb;
                            if (data == null) {
                                String name = handler.service.logTag;
                                byte[] lastPayload = BLEService.lastPayload;
                                break;
                            }
                            String name = handler.service.logTag;
                            HexUtil.toHex(data);
                        }
                        break;
                    }
                    case 19: {
                        EventCallback resultCb = eventCallback;
                        if (resultCb != null) {
                            String name = ((BleServiceMtuHandler) resultCb).service.logTag;
                            byte[] lastPayload = BLEService.lastPayload;
                        }
                        break;
                    }
                    case 20: {
                        StatusCallback notifyCb = statusCallback;
                        if (notifyCb != null) {
                            if (!isError && len > 0) {
                                byte first = payload[0];
                            }
                            BleServiceNotifyHandler handler = (BleServiceNotifyHandler) notifyCb;
                            if (errorCode != 0) {
                                String name = handler.service.logTag;
                                byte[] lastPayload = BLEService.lastPayload;
                                break;
                            }
                            String name = handler.service.logTag;
                        }
                        break;
                    }
                    case 21: {
                        NotifyCallback dataCb = notifyCallback;
                        if (dataCb != null) {
                            ((ApduPayloadReceiver) dataCb).onData(data, errorCode);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return complete;
    }

    @Override
    public void onModeChanged(byte[] data) {
        // Only exact matches act. The first two codes unlock and report modes 1 and 2, and the
        // third locks and reports 255. Any other value leaves locked unchanged.
        if (data != null && data.length > 0) {
            if (Arrays.equals(modeOneCode, data)) {
                this.locked = false;
                ModeCallback modeCallback = this.modeCallback;
                if (modeCallback != null) {
                    ((BleServiceWriteHandler) modeCallback).onMode(1);
                    return;
                }
                return;
            }
            if (Arrays.equals(modeTwoCode, data)) {
                this.locked = false;
                ModeCallback modeCallback2 = this.modeCallback;
                if (modeCallback2 != null) {
                    ((BleServiceWriteHandler) modeCallback2).onMode(2);
                    return;
                }
                return;
            }
            if (Arrays.equals(modeThreeCode, data)) {
                this.locked = true;
                ModeCallback modeCallback3 = this.modeCallback;
                if (modeCallback3 != null) {
                    ((BleServiceWriteHandler) modeCallback3).onMode(255);
                }
            }
        }
    }
}
