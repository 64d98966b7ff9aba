package app.driver.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.hazards.SpeedListener;

import java.util.ArrayList;

/**
 * Hands the speed of each GPS fix, converted from m/s to km/h, to its listeners.
 */
public final class SpeedTracker implements LocationListener {
    public ArrayList<SpeedListener> listeners = new ArrayList<>();

    @Override
    public void onLocationChanged(Location location) {
        for (SpeedListener listener : listeners) {
            listener.showSpeed(location.getSpeed() * 3.6);
        }
    }

    /** Called by Globals.clearLocationManagers once the updates are removed. */
    public void release() {
        listeners.clear();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
