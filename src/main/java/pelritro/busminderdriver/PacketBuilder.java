package pelritro.busminderdriver;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import lombok.SneakyThrows;

/**
 * DataOutputStream writes big-endian. Every multi-byte field is byte-reversed first, so it goes on
 * the wire little-endian.
 */
public final class PacketBuilder {

    public int gpsMultiplier;
    public int packetLength;
    public short packetType;
    public long timestamp;

    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public DataOutputStream output = new DataOutputStream(buffer);

    /**
     * Builds little-endian, length-prefixed packets for the location socket
     * @param context unused
     */
    public PacketBuilder(Context context)
    {
    }


    /**
     * Prefixes the bytes of a string with their little-endian length
     * @param data to be framed
     * @return framed data, or null on failure
     */
    public static byte[] frame(String data) {
        // Stays null if writing throws, so callers get null rather than an exception.
        byte[] framedBytes = null;
        ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
        DataOutputStream tempOutput = new DataOutputStream(tempBuffer);
        try {

            // writeBytes keeps only the low byte of each char, and the prefix counts these bytes.
            // For example, "abc" frames as 03 00 00 00 61 62 63.
            tempOutput.writeBytes(data);
            byte[] packetPayload = tempBuffer.toByteArray();

            int dataLength = packetPayload.length;

            ByteArrayOutputStream framedBuffer = new ByteArrayOutputStream();
            DataOutputStream framedOutputStream = new DataOutputStream(framedBuffer);
            framedOutputStream.writeInt(Integer.reverseBytes(dataLength));
            framedOutputStream.write(packetPayload);
            framedBytes = framedBuffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return framedBytes;

    }



    @SneakyThrows
    public void reset() {
        output.close();
        buffer.close();
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    /**
     * Returns a packet with the current system time, type defined by packetType and gps coordinates
     *
     * @param payload is the data the packet is containing
     * @return an array of bytes ready to be sent on the socket
     */
    @SneakyThrows
    public byte[] buildPacketWithMultipliers(byte[] payload) {
        // This discards the shared buffer. A payload built in it must be copied out with
        // toByteArray before the call.
        reset();

        // The length counts its own four bytes. Header is 4 length + 2 type + 8 time + 4 latitude
        // + 4 longitude = 22, so a 10-byte payload gives 32.
        packetLength = 4 + 2 + 8 + 4 + 4 + payload.length;
        output.writeInt(Integer.reverseBytes(packetLength));
        output.writeShort(Short.reverseBytes(packetType));
        // Uses the current time, not the timestamp field.
        output.writeLong(Long.reverseBytes(System.currentTimeMillis()));

        // Scaled and truncated toward zero. For example, -33.8688 with a multiplier of 1000000
        // gives -33868800. Doubles outside the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
        // Globals.busLocation must be non-null.
        int latitude = (int) (Globals.busLocation.getLatitude() * gpsMultiplier);

        output.writeInt(Integer.reverseBytes(latitude));

        int longitude = (int) (Globals.busLocation.getLongitude() * gpsMultiplier);

        output.writeInt(Integer.reverseBytes(longitude));

        output.write(payload);

        byte[] packet = buffer.toByteArray();
        return packet;
    }


    @SneakyThrows
    public byte[] buildPacket(byte[] payload) {
        reset();
        // 14-byte header, so a 5-byte payload gives 19. The timestamp field must be set by the
        // caller.
        packetLength = 4 + 2 + 8 + payload.length;

        output.writeInt(Integer.reverseBytes(packetLength));

        output.writeShort(Short.reverseBytes(packetType));

        output.writeLong(Long.reverseBytes(timestamp));

        output.write(payload);

        byte[] packet = buffer.toByteArray();
        return packet;
    }

}
