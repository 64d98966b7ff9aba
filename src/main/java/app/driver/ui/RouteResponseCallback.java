package app.driver.ui;

import pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI.GoogleMapsRouteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

// Draws the returned route polyline on the UI thread, then stops the
// progress animation thread.
public final class RouteResponseCallback implements Callback<GoogleMapsRouteResponse> {

    public final RouteFragment fragment;
    public final List destinations;
    public final Thread routeThread;

    public RouteResponseCallback(RouteFragment fragment, ArrayList destinations,
            Thread routeThread) {
        this.fragment = fragment;
        this.destinations = destinations;
        this.routeThread = routeThread;
    }

    @Override
    public void onFailure(Call<GoogleMapsRouteResponse> call, Throwable resource) {
        routeThread.interrupt();
    }

    @Override
    public void onResponse(Call<GoogleMapsRouteResponse> call, Response<GoogleMapsRouteResponse> response) {
        // Only HTTP 200 with at least one route draws a route; anything else just stops the animation.
        if (response.code() == 200
                && response.body().getRoute().length > 0) {
            // Only the first route's overview polyline is used.
            String routePoints = response.body().getRoute()[0].getOverview_polyline().getPoints();

            // Load the fetched route into the view on the Main UI Thread
            fragment.getActivity().runOnUiThread(
                    new RouteLoadTask(fragment, routePoints, destinations));
        }
        // Runs on every response path, so the build button is always re-enabled.
        routeThread.interrupt();
    }
}
