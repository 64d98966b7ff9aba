package pelritro.busminderdriver;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Google Play services app, which no machine here has: without it the app's
 * GoogleApiClient never connects and its location settings check never answers. This answers the
 * check of LocationServices.SettingsApi (its implementation class in play-services-location 21.0.1)
 * as a device does: success while the GPS provider is on, else a resolution is required.
 */
@Implements(className = "com.google.android.gms.internal.location.zzcc")
public class ShadowSettingsApi {
    @Implementation
    protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        int code = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? CommonStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
        return PendingResults.immediatePendingResult(new LocationSettingsResult(new Status(code), null));
    }
}
