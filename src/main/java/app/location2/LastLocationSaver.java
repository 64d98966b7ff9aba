/*
 * Records each location fix as the current bus position. Each fix becomes a LocationInfo, with
 * speed -1.0 when the fix has none and a flag of 1 for any provider other than GPS. Its latitude
 * and longitude are written to the "LastLocation" preferences with isSaved set to true.
 * Globals.busLocation is then replaced with the new LocationInfo.
 */
package app.location2;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.autostart.LocationInfo;

import pelritro.busminderdriver.Globals;

public class LastLocationSaver implements LocationListener {
    public Context context;

    public LastLocationSaver(Context context){
        this.context = context;
    }

    @Override
    public void onLocationChanged(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        String provider = location.getProvider();
        // Example: "network" gives 1 and "gps" gives 0.
        int isNetworkProvider = !provider.equals(LocationManager.GPS_PROVIDER) ? 1 : 0;

        LocationInfo locationInfo;
        if(location.hasSpeed()) {
            locationInfo = new LocationInfo(location.getLongitude(), location.getLatitude(), location.getSpeed(), location.getAltitude(), isNetworkProvider);
        } else {
            locationInfo = new LocationInfo(location.getLongitude(), location.getLatitude(), -1.0, location.getAltitude(), isNetworkProvider);
        }

        // The raw Location is attached to locationInfo only when an earlier position exists, so
        // the first fix leaves that field unset.
        if(Globals.busLocation != null) {
            Location location1 = new Location("last location");
            location1.setLatitude(Globals.busLocation.getLatitude());
            location1.setLongitude(Globals.busLocation.getLongitude());

            Location location2 = new Location("current location");
            location2.setLatitude(locationInfo.getLatitude());
            location2.setLongitude(locationInfo.getLongitude());

            float direction = location1.bearingTo(location2);

            locationInfo.location = location;
        }

        SharedPreferences sharedPref = context.getSharedPreferences(
                "LastLocation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Narrowing to float keeps about seven significant digits of each coordinate.
        editor.putFloat("latitude", (float)location.getLatitude());
        editor.putFloat("longitude", (float)location.getLongitude());
        editor.putBoolean("isSaved", true);
        // apply queues the write without waiting for it or reporting failure.
        editor.apply();

        // This is assigned last, so the check above sees the previous fix.
        Globals.busLocation = locationInfo;

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
