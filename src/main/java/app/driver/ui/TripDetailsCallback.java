/*
 * Turns a successful trip-details reply into GPS listeners: turns go to a new ProximityListener
 * tied to the fragment, and spotlights go to a new SpotlightsListener that the fragment observes.
 * Both are stored in Globals and registered with Globals.locationManager, and each is skipped when
 * its list is null.
 */
package app.driver.ui;

import android.content.Context;
import android.location.LocationManager;

import pelritro.busminderdriver.PelriTro_API.Responses.GetTripDetailsResponse;
import pelritro.busminderdriver.Globals;

import spotlights.SpotlightsListener;

import proximity.ProximityListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TripDetailsCallback implements Callback<GetTripDetailsResponse> {
	public final RouteFragment map;
	public final Context context;
	
	public TripDetailsCallback(RouteFragment map, Context context) {
		this.map = map;
		this.context = context;
	}
	
	@Override public void onResponse(Call<GetTripDetailsResponse> call, Response<GetTripDetailsResponse> response) {
		if (response.isSuccessful()) {
			if (response.body().getResult().getSuccess()) {
				if (response.body().getTurns() != null) {
					Globals.proximityListener = new ProximityListener(context,
							response.body().getTurns(), map);
					// Asks for GPS updates at most every 1000 ms, and only after moving at least 5
					// metres.
					Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, Globals.proximityListener);
				}

				if (response.body().getSpotlights() != null) {
					SpotlightsListener spotlightsListener = Globals.spotlightsListener =
						new SpotlightsListener(response.body().getSpotlights());
					spotlightsListener.observers.add(map);
					// A minimum distance of 0 gives updates on time alone, at most every 1000 ms.
					Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, Globals.spotlightsListener);
				}
			}
		}
	}
	
	/**
	 * On failure no listener is created or registered.
	 */
	@Override public void onFailure(Call<GetTripDetailsResponse> call, Throwable t) { }
}
