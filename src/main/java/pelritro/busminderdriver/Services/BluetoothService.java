/*
 * Defines a service whose constructor creates an APIManager and whose lifecycle methods add
 * nothing to Service's defaults; onBind returns null, so it can be started but not bound.
 */
package pelritro.busminderdriver.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import pelritro.busminderdriver.PelriTro_API.APIManager;

public class BluetoothService extends Service {

    public BluetoothService(){
        // The new APIManager is not stored; any effect comes from its constructor alone.
        new APIManager();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId){
        return super.onStartCommand(intent,flags,startId);

    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
    }

    @Override
    public final void onCreate(){
         super.onCreate();
    }

}
