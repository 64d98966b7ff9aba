/*
 * Describes one GATT layout that a session can match against a device: three service groups, each
 * a service UUID followed by the characteristic UUIDs it must hold, plus the UUIDs
 * GattCallbackHandler uses to route notifications. The no-argument constructor builds a template
 * that GattSession keeps in its candidate list. After discovery, GattCallbackHandler matches
 * templates by serviceGroups and builds a live instance with the two-argument constructor.
 * onServicesDiscovered then binds the write, notify and battery characteristics from the connected
 * gatt and fills the characteristics list whose size onDescriptorWrite compares against its count
 * of successful descriptor writes.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AltGattProfile extends SecureApduChannel {
    public static final UUID PRIMARY_CHARACTERISTIC_UUID = UUID.fromString("3C4AFFF1-4783-3DE5-A983-D348718EF133");
    public static final UUID PRIMARY_SERVICE_UUID = UUID.fromString("3C4AFFF0-4783-3DE5-A983-D348718EF133");
    public static final UUID SECONDARY_CHARACTERISTIC_UUID = UUID.fromString("3C4AFFF2-4783-3DE5-A983-D348718EF133");
    /**
     * Each row is a service UUID at index 0 followed by characteristics that must all exist under
     * that service; GattCallbackHandler rejects this profile if any row fails, so adding a UUID
     * here narrows which devices match.
     */
    public static final UUID[][] SERVICE_UUIDS = {{SecureApduChannel.DEVICE_INFO_SERVICE,
            SecureApduChannel.SYSTEM_ID_CHARACTERISTIC, SecureApduChannel.MODEL_NUMBER_CHARACTERISTIC, SecureApduChannel.SERIAL_NUMBER_CHARACTERISTIC, SecureApduChannel.FIRMWARE_REVISION_CHARACTERISTIC, SecureApduChannel.HARDWARE_REVISION_CHARACTERISTIC, SecureApduChannel.MANUFACTURER_NAME_CHARACTERISTIC}, {SecureApduChannel.BATTERY_SERVICE, SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC}, {PRIMARY_SERVICE_UUID, SECONDARY_CHARACTERISTIC_UUID, PRIMARY_CHARACTERISTIC_UUID}};


    /**
     * Template for the session's candidate list; it carries only UUIDs and no gatt.
     */
    public AltGattProfile() {
        this.serviceGroups = SERVICE_UUIDS;
        this.mainCharUuid = SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC;
        this.notifyUuid = SECONDARY_CHARACTERISTIC_UUID;
        this.reset();
    }

    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> list) {
        BluetoothGatt gatt = this.gatt;
        if (gatt != null) {
            // Write and notify characteristics come only from the primary service; if that service
            // is absent both fields keep their previous values.
            BluetoothGattService service = gatt.getService(PRIMARY_SERVICE_UUID);
            if (service != null) {
                this.writeChar = service.getCharacteristic(PRIMARY_CHARACTERISTIC_UUID);
                this.notifyChar = service.getCharacteristic(SECONDARY_CHARACTERISTIC_UUID);
                this.notifyUuid = SECONDARY_CHARACTERISTIC_UUID;
            }
            // The battery level characteristic becomes secondaryChar and is also the mainCharUuid
            // that onCharacteristicChanged routes to onReset.
            service = this.gatt.getService(SecureApduChannel.BATTERY_SERVICE);
            if (service != null) {
                this.secondaryChar = service.getCharacteristic(SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC);
                this.mainCharUuid = SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC;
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

            ArrayList<BluetoothGattCharacteristic> characteristics = this.characteristics;
            // The list is filled only while empty, so a repeated discovery does not add entries
            // twice; battery level goes first, then notify, and a null one is skipped, which
            // lowers the number of descriptor writes needed for ready.
            if (characteristics != null && characteristics.size() == 0) {
                if (this.secondaryChar != null) {
                    this.characteristics.add(this.secondaryChar);
                }
                if (this.notifyChar != null) {
                    this.characteristics.add(this.notifyChar);
                }
            }
        }
    }

    /**
     * Live instance for a connected device, built once a template of this class has matched; the
     * super constructor receives the gatt and the discovered services before the UUID fields are
     * set.
     */
    public AltGattProfile(BluetoothGatt gatt, List<BluetoothGattService> list) {
        super(gatt, list);
        this.serviceGroups = SERVICE_UUIDS;
        this.mainCharUuid = SecureApduChannel.BATTERY_LEVEL_CHARACTERISTIC;
        this.notifyUuid = SECONDARY_CHARACTERISTIC_UUID;
        this.reset();
    }
}
