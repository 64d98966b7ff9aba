/*
 * Keeps the Bluetooth adapter switched on and connectable-discoverable for as long as this sticky
 * service runs. onCreate turns it on once and schedules a Runnable that repeats the same call
 * every 10 seconds through a Handler, and onDestroy removes the pending Runnable to end the loop.
 */
package pelritro.busminderdriver.Services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import pelritro.busminderdriver.Globals;

public class BluetoothOnService extends Service {

    public String logTag = "BLUETOOTHON";
    public Handler handler;
    public BluetoothAdapter adapter;
    public static final int defaultFlags = 0;
    public Runnable scanRunnable;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId){
        return START_STICKY;
    }

    @Override
    public final void onCreate(){
            super.onCreate();
            adapter = BluetoothAdapter.getDefaultAdapter();
            handler = new Handler();
            scanRunnable = new Runnable() {
                @Override
                public void run() {
                    turnOnBluetooth(false);
                    handler.postDelayed(scanRunnable, 10000);
                }
            };

            // Only this first call passes true, so only it schedules the repeating Runnable; each
            // later run reschedules itself.
            turnOnBluetooth(true);
    }

    public final void turnOnBluetooth(boolean initialStart) {
        try {
            adapter.enable();
            // Duration argument for the setScanMode call; the loop renews the mode every 10
            // seconds anyway.
            int duration = 120;

            // hidden API: make the adapter connectable and discoverable
            ((Boolean) adapter.getClass().getMethod("setScanMode", Integer.TYPE, Integer.TYPE).invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, duration)).booleanValue();
            // If enable or the reflective setScanMode call throws, this scheduling is skipped, so
            // a failing first call never starts the repeat loop.
            if (initialStart){
                handler.postDelayed(scanRunnable, 10000);
            }

        }
        catch(Exception ex){
            // Only a failure on the first call is logged; failures on repeat runs are silent.
            if (initialStart) {
                Globals.logCustomAction(41, -1, "could not turn on bluetooth discovery - " + ex.getMessage());
            }
        }
    }

    @Override
    public final void onDestroy(){
        // Stops the loop; if nothing was posted, removeCallbacks does nothing.
        handler.removeCallbacks(scanRunnable);
        super.onDestroy();
    }

}
