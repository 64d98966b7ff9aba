package app.driver.ui;

import android.os.Handler;
import android.os.Looper;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import facility.db.FacilityRecord;
import facility.db.FacilityRepository;
import com.google.maps.android.SphericalUtil;

/**
 * NearbyPointsRunnable collects the facilities within the given radius of the bus and posts a
 * marker task for each of them on the main thread.
 */
public final class NearbyPointsRunnable implements Runnable {
    /**
     * Outer class reference
     */
    public final RouteFragment owner;
    /**
     * Repository for load facility records.
     */
    public final FacilityRepository regions;
    /**
     * Radius, as text.
     */
    public final String radius;

    public NearbyPointsRunnable(
            final RouteFragment owner,
            final FacilityRepository regions,
            final String radius
    ) {
        this.owner = owner;
        this.regions = regions;
        this.radius = radius;
    }

    @Override
    public void run() {
        // Marker work is posted to the main looper; only the distance checks run here.
        for (FacilityRecord facility : this.regions.getFacilities()) {

            final LatLng destination = new LatLng(
                facility.latitude,
                facility.longitude
            );

            // The bus location is read on every iteration, so a moving bus changes later results.
            final double distance = SphericalUtil.computeDistanceBetween(
                destination,
                new LatLng(
                    Globals.busLocation.getLatitude(),
                    Globals.busLocation.getLongitude()
                )
            );

            // Only facilities closer to the bus than the radius are kept
            //
            if (distance < Double.parseDouble(this.radius)) {
                // The facility is recorded in nearbyFacilities before its marker task is posted.
                this.owner.nearbyFacilities.add(facility);

                // Each marker task runs on the main thread, in the order posted.
                new Handler(Looper.getMainLooper()).post(new FacilityMarkerTask(
                        this.owner,
                        destination,
                        facility,
                        true
                ));
            }
        }
    }

}
