/*
 * Runs a sticky background service that scans for a Bluetooth LE card reader, connects to it over
 * GATT and reports connection progress through app-wide broadcasts. onCreate registers receivers
 * for the reset and state-request actions and checks for BLE support. It then builds the scan
 * callback and either starts scanning at once, when there is no bus location, or first asks the
 * server for bus readers and hands the reply to a listener holding this service. A matching scan
 * result goes to connectToDevice, which stops the scan and wires fresh GATT callback and session
 * handlers back to this service. resetReader, handleDisconnect and onDestroy tear the link down
 * through the shared gatt field, and numeric states travel as the CurrentConnectionState extra.
 */
package pelritro.busminderdriver.Services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import pelritro.busminderdriver.PelriTro_API.Requests.GetBusReaders;
import pelritro.busminderdriver.Globals;

import app.sync.BleServiceConnectionHandler;
import app.sync.BleServiceSessionHandler;
import sync.DestinationItemListener;
import sync.ReaderResetReceiver;
import sync.StateRequestReceiver;

import app.ble.gatt.GattCallbackHandler;
import app.ble.gatt.GattChannel;
import app.ble.gatt.GattSession;

import java.util.ArrayList;

import app.autostart.HexUtil;

public class BLEService extends Service {

    /**
     * Set in onCreate from the system BluetoothManager; it stays null when onCreate stops early on
     * a device without BLE, which is why onDestroy checks it before stopping the scan.
     */
    public BluetoothAdapter bluetoothAdapter;
    public String logTag = "BluetoothReader";
    /**
     * The single open GATT client; connectToDevice closes any earlier one before assigning a new
     * one, and closeConnection and onDestroy close it and set it back to null.
     */
    public BluetoothGatt gatt;
    public GattChannel reader;
    public String deviceAddress;
    /**
     * Last value passed to setConnectionState; it starts at 0 and is only changed there.
     */
    public int connectionState = 0;
    public ReaderResetReceiver resetReceiver;
    public StateRequestReceiver stateRequestReceiver;
    // addresses of readers that must not be connected to
    public ArrayList seenAddresses = new ArrayList();
    public GattSession gattSession;
    public GattCallbackHandler gattCallback;
    /**
     * Last status sent by either broadcastConnectionUpdate or setConnectionState, so it follows
     * whichever of the two ran most recently; it starts at 3.
     */
    public int connectionStatus = 3;

    /**
     * Built once in onCreate; the same instance is passed to both startLeScan and stopLeScan,
     * because the adapter matches the scan to stop by its callback.
     */
    public BluetoothAdapter.LeScanCallback scanCallback;

    /** Reset whenever a connection attempt fails. */
    public int connectAttempts = 0;
    /** The reader profile matched on the connected device. */
    public GattChannel activeChannel;
    public static byte[] lastPayload;
    public static byte[] responseData;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId){
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is never read.
        return START_STICKY;
    }


    @Override
    public final void onDestroy(){
        // Disconnect comes first so the remote side is told before close releases the client
        // further down; each step is null-guarded because onCreate may have returned before
        // setting everything.
        if (gatt != null){
            gatt.disconnect();
        }
        if (resetReceiver != null){
            unregisterReceiver(resetReceiver);
        }
        if (stateRequestReceiver != null){
            unregisterReceiver(stateRequestReceiver);
        }
        if (bluetoothAdapter != null){
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        // Broadcasts state 3 through setConnectionState, the same value resetReader uses when it
        // drops a live connection.
        setConnectionState(3);
        reader = null;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(){

        super.onCreate();

        // Both receivers are registered before the BLE checks, so they exist even when the service
        // stops itself below, and onDestroy then unregisters them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("pelritro.busminderdriver.ResetBluetoothReader");
        resetReceiver = new ReaderResetReceiver(this);
        registerReceiver(resetReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("pelritro.busminderdriver.BLEConnectionStateRequest");
        stateRequestReceiver = new StateRequestReceiver(this);
        registerReceiver(stateRequestReceiver, filter2);

        // Without BLE hardware a short toast is shown and stopSelf ends the service; the early
        // return leaves bluetoothAdapter and scanCallback null.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE not Supported", Toast.LENGTH_SHORT).show();
            this.stopSelf();
            return;
        }

        BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth not supported", Toast.LENGTH_SHORT).show();
            this.stopSelf();
            return;
        }

        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
                    try {
                        if (device == null) {
                            return;
                        }
                        // Devices that advertise no name are dropped here; only names containing
                        // the reader model string go on to the address check and a connection.
                        if (device.getName() == null) {
                            return; // Ignore empty names
                        }
                        if (device.getName() != null) {
                            if (device.getName().contains("ACR1255U-J1")) {
                                // seenAddresses is a raw list, so each entry is cast to String; a
                                // match on the device address makes the callback return without
                                // connecting.
                                boolean found = false;
                                for (Object address : seenAddresses) {
                                    if (((String) address).equals(device.getAddress())) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    return;
                                }

                                // connectToDevice stops this scan before connecting, so the first
                                // matching device not in seenAddresses is the one picked.
                                connectToDevice(BLEService.this, device);
                            }
                        }
                    }
                    catch (Exception exc) {
                        // Any exception from reading a device is printed and swallowed, so one bad
                        // scan result does not escape the callback.
                        exc.printStackTrace();
                    }
                }
        };


        loadValidSerial();

        //scan for devices
        if (Globals.busLocation == null){
            // With no known bus location the server lookup is skipped and scanning starts straight
            // away.
            startScanning();
            return;
        }

        // The request carries the bus position and the current time in milliseconds; the reply
        // goes to DestinationItemListener, which is given this service, and on this path onCreate
        // itself starts no scan.
        GetBusReaders currentRequest = new GetBusReaders(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis());
        Globals.retrofitManager.GetBusReaders(currentRequest).enqueue(new DestinationItemListener(this));

    }


    /**
     * With no GATT link only state 0 is broadcast; with one, state 3 is broadcast, the link is
     * disconnected but not closed, so gatt stays set, and a new scan starts.
     */
    public static void resetReader(BLEService service) {
        if (service.gatt == null) {
            service.setConnectionState(0);
        } else {
            service.setConnectionState(3);
            service.gatt.disconnect();
            service.startScanning();
        }
    }


    /**
     * The reader link dropped: the connection is closed and the scan starts again.
     */
    public final void handleDisconnect() {
        // The old client is closed and nulled before the scan restarts, so a device found by the
        // new scan never meets the stale connection.
        closeConnection(this);
        startScanning();
    }

    /**
     * Disconnects and closes the reader connection, if there is one.
     */
    public static void closeConnection(BLEService service) {
        if (service.gatt != null) {
            service.gatt.disconnect();
            service.gatt.close();
            service.gatt = null;
        }
        // activeChannel is cleared even when there was no gatt, so no reader profile outlives the
        // connection.
        service.activeChannel = null;
    }

    /**
     * Steps in order: stop the scan, broadcast update 1, record the address, build new callback
     * and session handlers that point back to this service, close any prior gatt, then connect and
     * set state 1. If the BluetoothManager or its adapter is missing, state 0 is set and nothing
     * connects, although the scan has already been stopped.
     */
    public static void connectToDevice(BLEService service, BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Stop scan
        service.bluetoothAdapter.stopLeScan(service.scanCallback);
        service.broadcastConnectionUpdate(1);
        // connecting

        service.deviceAddress = device.getAddress();
        service.gattCallback = new GattCallbackHandler();
        service.gattCallback.listener = new BleServiceConnectionHandler(service);
        service.gattSession = new GattSession();
        service.gattSession.listener = new BleServiceSessionHandler(service);

        // Connect to device
        final BluetoothManager bluetoothManager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            service.setConnectionState(0);
            return;
        }
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null) {
            service.setConnectionState(0);
            return;
        }
        if (service.gatt != null) {
            service.gatt.disconnect();
            service.gatt.close();
            service.gatt = null;
        }
        final BluetoothDevice connectDevice = adapter.getRemoteDevice(service.deviceAddress);
        if (connectDevice != null) {
            service.setConnectionState(1);
            // autoConnect false asks for a direct connection attempt; its results arrive on
            // gattCallback, whose listener wraps this service.
            service.gatt = connectDevice.connectGatt(service, false, service.gattCallback);
        }
    }


    /**
     * Sends on the BLEConnectionUpdate action, while setConnectionState uses
     * BLEConnectionStateResponse; both write connectionStatus, but only setConnectionState also
     * updates connectionState.
     */
    public final void broadcastConnectionUpdate(int status){
        connectionStatus = status;
        Intent intent = new Intent("pelritro.busminderdriver.BLEConnectionUpdate");
        intent.putExtra("CurrentConnectionState", status);
        sendBroadcast(intent);
    }

    /**
     * Needs bluetoothAdapter and scanCallback from onCreate; it broadcasts update 0 before
     * starting the LE scan.
     */
    public final void startScanning(){
        // start scanning
        broadcastConnectionUpdate(0);
        bluetoothAdapter.startLeScan(scanCallback);
    }


    /**
     * Reads ValidSerial from the private BLE preferences and returns an empty string when nothing
     * has been stored.
     */
    public final String loadValidSerial() {
        SharedPreferences preferences = getSharedPreferences("BLE", MODE_PRIVATE);
        return preferences.getString("ValidSerial", "");
    }


    /**
     * Writes both state fields, so connectionState and connectionStatus agree right after this
     * call.
     */
    public final void setConnectionState(int status) {
        this.connectionState = status;
        connectionStatus = status;
        Intent intent = new Intent("pelritro.busminderdriver.BLEConnectionStateResponse");
        intent.putExtra("CurrentConnectionState", connectionStatus);
        sendBroadcast(intent);
    }



    public static final byte[] cmdWaitCard = new byte[] {(byte)0xe0, (byte)0x00, (byte)0x00, (byte)0x40, (byte)0x01 };
    public static final byte[] cmdWaitCardAlt = new byte[] {(byte)0xe1, (byte)0x00, (byte)0x00, (byte)0x40, (byte)0x01 };
    public static final byte[] cmdSetLed = new byte[] {(byte)0xe0, (byte)0x00, (byte)0x00, (byte)0x47, (byte)0x00 };
    public static final byte[] cmdReadUid = new byte[] {(byte)0xe1, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x0c };
    public static final byte[] cmdSetBuzzer = new byte[] {(byte)0xe0, (byte)0x00, (byte)0x00, (byte)0x48, (byte)0x04 };
    public static final byte[] cmdReadBlock = new byte[] {(byte)0xe1, (byte)0x00, (byte)0x00, (byte)0x01, (byte)0x04 };

    /**
     * Code 0 means success, and the response bytes are returned as hex, or an empty string when
     * data is null or empty; any other code goes to errorMessage. The service argument is not
     * read.
     */
    public static String describeError(BLEService service, byte[] data, int errorCode) {
        if (errorCode == 0) {
            String msg = "";
            if (data != null && data.length > 0) {

                msg = HexUtil.toHex(data);
            }
            return msg;
        }
        return errorMessage(errorCode);
    }

    /**
     * Maps 0 to an empty string, codes 1 to 8, 1000 to 1002 and 1005 to 1007 to fixed messages,
     * and any other code, such as 9 or 1003, to "Unknown error.".
     */
    public static String errorMessage(int errorCode) {
        if (errorCode == 0) {
            return "";
        }

        String msg = "Unknown error.";

        if (errorCode == 1) {
            msg = "The checksum is invalid.";
        }
        else if (errorCode == 2) {
            msg = "The data length is invalid.";
        }
        else if (errorCode == 3) {
            msg = "The command is invalid.";
        }
        else if (errorCode == 4) {
            msg = "The command ID is unknown.";
        }
        else if (errorCode == 5) {
            msg = "The card operation failed.";
        }
        else if (errorCode == 6) {
            msg = "Authentication is required.";
        }
        else if (errorCode == 7) {
            msg = "The battery is low.";
        }
        else if (errorCode == 1000) {
            msg = "Error characteristic is not found.";
        }
        else if (errorCode == 1001) {
            msg = "Write command to reader is failed.";
        }
        else if (errorCode == 1002) {
            msg = "Timeout.";
        }
        else if (errorCode == 8) {
            msg = "Authentication is failed.";
        }
        else if (errorCode == 1005) {
            msg = "Undefined error.";
        }
        else if (errorCode == 1006) {
            msg = "Received data error.";
        }
        else if (errorCode == 1007) {
            msg = "The command failed.";
        }

        return msg;
    }
}
