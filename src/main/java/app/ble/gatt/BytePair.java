/*
 * Mutable holder for two bytes in public fields named first and second.
 */
package app.ble.gatt;

public final class BytePair {

    public byte first;
    public byte second;

    public BytePair(byte b, byte b2) {
        this.first = b;
        this.second = b2;
    }
}
