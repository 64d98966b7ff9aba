/*
 * Receives Android GATT callbacks and forwards them to the current GattChannel profile and,
 * through its listener, to the BLE service. On connect it links the service's GattSession and
 * callback handler both ways and starts service discovery. Discovery picks the first profile in
 * the session whose service groups all match, replaces it with a live instance of the same class
 * bound to the gatt, stores it in profile, and wires the service's handler objects onto it before
 * starting subscriptions. Later read, write, descriptor and notification callbacks act only while
 * profile is non-null.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import pelritro.busminderdriver.Services.BLEService;

import app.sync.ApduPayloadReceiver;
import app.sync.ApduResponseReceiver;
import app.sync.BleServiceBatteryHandler;
import app.sync.BleServiceConnectionHandler;
import app.sync.BleServiceDescriptorHandler;
import app.sync.BleServiceErrorHandler;
import app.sync.BleServiceMtuHandler;
import app.sync.BleServiceNotifyHandler;
import app.sync.BleServiceReadHandler;
import app.sync.BleServiceReadyHandler;
import app.sync.BleServiceSessionHandler;
import app.sync.BleServiceStatusHandler;
import app.sync.BleServiceWriteHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class GattCallbackHandler extends BluetoothGattCallback {
    /**
     * onConnectionStateChange casts this to BleServiceConnectionHandler, so any other
     * implementation throws ClassCastException there.
     */
    public ConnectionListener listener;
    /**
     * Null until onServicesDiscovered matches a profile; every data callback checks it first and
     * does nothing while it is null.
     */
    public GattChannel profile;
    /**
     * Set during a successful connect; onServicesDiscovered does nothing while it is null.
     */
    public GattSession session;

    /**
     * Has no methods; the code here only works with BleServiceConnectionHandler instances.
     */
    public interface ConnectionListener {

    }

    /**
     * Routes a notification by comparing its UUID with mainCharUuid, then ackUuid, then
     * notifyUuid; the first match wins and any other UUID is dropped. Example: for AltGattProfile
     * a battery level notification matches mainCharUuid and calls onReset, while one on the
     * secondary characteristic goes to onPacketReceived.
     */
    @Override  // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        GattChannel profile;
        if ((profile = this.profile) != null) {
            byte[] aData = bluetoothGattCharacteristic.getValue();
            UUID uid = bluetoothGattCharacteristic.getUuid();
            UUID uuid = profile.mainCharUuid;
            if (uuid != null && uid.compareTo(uuid) == 0) {
                // An empty value throws ArrayIndexOutOfBoundsException at this index before
                // onReset runs.
                byte firstByte = aData[0];
                profile.onReset();
                return;
            }
            uuid = profile.ackUuid;
            if (uuid != null && uid.compareTo(uuid) == 0) {
                profile.onModeChanged(aData);
                return;
            }
            uuid = profile.notifyUuid;
            if (uuid != null && uid.compareTo(uuid) == 0) {
                profile.onPacketReceived(aData);
            }
        }
    }

    /**
     * A non-zero status asks the profile to retry. A successful read before the profile is ready
     * clears started and restarts subscriptions without delivering the value; once ready, the
     * value goes to onValueChanged and the current operation is completed.
     */
    @Override  // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        GattChannel profile;
        if ((profile = this.profile) != null && characteristic != null) {
            if (status != 0) {
                profile.retryOperation();
                return;
            }
            if (!profile.ready) {
                profile.started = false;
                profile.startSubscriptions();
                return;
            }
            profile.onValueChanged(characteristic, status);
            profile.completeOperation();
        }
    }

    /**
     * A failed write is retried; a successful one lets the profile go on with its queue through
     * processQueue. A null characteristic or missing profile is ignored.
     */
    @Override  // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        GattChannel profile;
        if ((profile = this.profile) != null && characteristic != null) {
            if (status != 0) {
                profile.retryOperation();
                return;
            }
            profile.processQueue();
        }
    }

    /**
     * The service's state is updated with newState first, whatever the status.
     */
    @Override  // android.bluetooth.BluetoothGattCallback
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        ConnectionListener connectionListener = this.listener;
        if (connectionListener != null) {
            BleServiceConnectionHandler handler = (BleServiceConnectionHandler) connectionListener;
            handler.service.setConnectionState(newState);
            // status 0 is GATT success; newState 2 is connected, 0 is disconnected
            if (status != 0) {
                // On a failed status the attempt counter resets, and the disconnect path runs only
                // if the link also dropped; any other state just keeps the updated state.
                BLEService service = handler.service;
                service.connectAttempts = 0;
                if (newState == 0) {
                    service.handleDisconnect();
                }
            } else if (newState == 2) {
                BLEService service = handler.service;
                // Discovery starts only if the service has a session; without one the connection
                // stays up with no profile.
                GattSession gattSession = service.gattSession;
                if (gattSession != null) {
                    GattCallbackHandler callback = service.gattCallback;
                    if (gatt == null) {
                        throw new IllegalArgumentException("gatt is null!");
                    }
                    if (callback == null) {
                        throw new IllegalArgumentException("callback is null!");
                    }
                    // Links session and handler both ways before discovery, because
                    // onServicesDiscovered needs session set to act and stores the chosen profile
                    // through session.callback.
                    gattSession.callback = callback;
                    callback.session = gattSession;
                    gatt.discoverServices();
                }
            } else if (newState == 0) {
                handler.service.handleDisconnect();
            }
        }
    }

    /**
     * A failed write resets the success count and marks the profile not ready. A success counts
     * only when the written value is null or the standard enable-notification value, and the
     * profile becomes ready once the count equals the characteristics list size. Example:
     * AltGattProfile with battery level and notify both found needs two such writes and is ready
     * after the second. onDone and completeOperation run after every descriptor write, failed or
     * not.
     */
    @Override  // android.bluetooth.BluetoothGattCallback
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        GattChannel profile;
        if ((profile = this.profile) != null) {
            if (status != 0) {
                int totalCharacteristics = 0;
                profile.operationCount = totalCharacteristics;
                profile.ready = false;
            }
            else {
                byte[] aValue = descriptor.getValue();
                if (aValue == null || Arrays.equals(aValue, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    profile.operationCount += 1;
                    profile.ready = (profile.operationCount == profile.characteristics.size());
                    if (profile.ready) {
                        profile.started = false;
                    }
                }
            }
            profile.onDone();
            profile.completeOperation();
        }
    }

    /**
     * Acts only on a successful discovery with a session set and at least one service; otherwise
     * it returns without touching profile or connection state.
     */
    @Override  // android.bluetooth.BluetoothGattCallback
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        GattChannel profile = null;
        GattSession session;
        if (gatt != null && status == 0 && (session = this.session) != null) {
            List<BluetoothGattService> aServices = gatt.getServices();

            if (aServices == null || aServices.size() <= 0) {
                return;
            }

            // pick the first profile whose services and characteristics are all present
            Iterator<GattChannel> iterator = session.profiles.iterator();
            GattChannel candidate;
            boolean found = false;

            while (iterator.hasNext()) {
                candidate = iterator.next();
                // found starts true for each candidate with serviceGroups and is cleared by the
                // first missing service or characteristic; a candidate with null serviceGroups
                // never matches.
                if (candidate != null && candidate.serviceGroups != null) {
                    found = true;
                    // Matching is by UUID equality, and a null group[0] counts as a missing
                    // service. Example: for AltGattProfile the battery row needs the battery
                    // service with the battery level characteristic under it.
                    for (UUID[] group : candidate.serviceGroups) {
                        BluetoothGattService svc = null;
                        if (group[0] != null) {
                            Iterator<BluetoothGattService> it2 = aServices.iterator();
                            while (it2.hasNext()) {
                                BluetoothGattService service = it2.next();
                                if (service.getUuid().equals(group[0])) {
                                    svc = service;
                                    break;
                                }
                            }
                        }
                        if (svc == null) {
                            found = false;
                            break;
                        }
                        List<BluetoothGattCharacteristic> characteristics = svc.getCharacteristics();
                        if (characteristics == null) {
                            found = false;
                            break;
                        }
                        // Entries from index 1 are looked up only among the matched service's
                        // characteristics; a null entry counts as missing.
                        for (int j = 1; j < group.length; j++) {
                            BluetoothGattCharacteristic svc2 = null;
                            if (group[j] != null) {
                                Iterator<BluetoothGattCharacteristic> it3 = characteristics.iterator();
                                while (it3.hasNext()) {
                                    BluetoothGattCharacteristic characteristic = it3.next();
                                    if (characteristic.getUuid().equals(group[j])) {
                                        svc2 = characteristic;
                                        break;
                                    }
                                }
                            }
                            if (svc2 == null) {
                                Objects.toString(group[j]);
                                found = false;
                                break;
                            }
                        }
                        // Stops checking this candidate's other groups after the first failure.
                        if (!found) {
                            break;
                        }
                    }
                }
                else {
                    found = false;
                }
                if (found) {
                    profile = candidate;
                    break;
                }
            }
            // The matched template is replaced by a new instance built with the gatt and services.
            // The subclass checks come before SecureApduChannel because AltGattProfile extends it
            // and would otherwise be rebuilt as the base class.
            if (profile instanceof SecureApduChannel2) {
                profile = new SecureApduChannel2(gatt, aServices);
            }
            else if (profile instanceof AltGattProfile) {
                profile = new AltGattProfile(gatt, aServices);
            }
            else if (profile instanceof SecureApduChannel) {
                profile = new SecureApduChannel(gatt, aServices);
            } else {
                profile = null;
            }

            // Stores the result, possibly null, on the handler linked to the session, which is the
            // field the later callbacks read.
            GattCallbackHandler callback = session.callback;
            if (callback != null) {
                callback.profile = profile;
            }
            GattSession.SessionListener sessionListener = session.listener;
            if (sessionListener != null) {
                // Only SecureApduChannel and its subclasses are wired: each callback slot gets a
                // new handler bound to the BLE service, and startSubscriptions runs only after all
                // are set, so events it triggers find their handlers.
                BleServiceSessionHandler handler = (BleServiceSessionHandler) sessionListener;
                if (profile instanceof SecureApduChannel) {
                    BLEService service = handler.service;
                    service.activeChannel = profile;
                    profile.notifyCallback = new ApduPayloadReceiver(service);
                    ((SecureApduChannel) profile).statusListener = new BleServiceReadHandler(service);
                    profile.modeCallback = new BleServiceWriteHandler(service);
                    profile.statusCallback = new BleServiceNotifyHandler(service);
                    profile.responseCallback = new BleServiceDescriptorHandler(service);
                    profile.eventCallback = new BleServiceMtuHandler(service);
                    ((SecureApduChannel) profile).batteryListener = new BleServiceBatteryHandler(service);
                    profile.resultCallback = new BleServiceStatusHandler(service);
                    profile.dataCallback = new ApduResponseReceiver(service);
                    profile.errorCallback = new BleServiceErrorHandler(service);
                    profile.valueCallback = new BleServiceReadyHandler(service);
                    profile.startSubscriptions();
                    return;
                }
                // no supported profile on this device
                BLEService service = handler.service;
                // Closes the connection and reports state 0 so the service treats the device as
                // disconnected.
                BLEService.closeConnection(service);
                handler.service.setConnectionState(0);
            }
        }
    }
}
