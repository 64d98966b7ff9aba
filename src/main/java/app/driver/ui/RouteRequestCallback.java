package app.driver.ui;

import pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI.GoogleMapsRouteResponse;

import h8.a0_2;
import h8.d_2;

import java.util.ArrayList;
import java.util.List;

// Draws a freshly fetched route polyline on the UI thread, then stops the
// progress animation thread.
public final class RouteRequestCallback implements d_2<GoogleMapsRouteResponse> {

    public final RouteFragment fragment;
    public final List destinations;
    public final Thread routeThread;

    public RouteRequestCallback(RouteFragment fragment, ArrayList destinations,
            Thread routeThread) {
        this.fragment = fragment;
        this.destinations = destinations;
        this.routeThread = routeThread;
    }

    @Override
    public void d(Throwable resource) {
        routeThread.interrupt();
    }

    @Override
    public void e(a0_2 response) {
        // Any status other than 200 skips drawing and falls through to stop the animation.
        if (response.a.l == 200) {
            // Only the first returned route's overview polyline is drawn.
            String routePoints = ((GoogleMapsRouteResponse) response.b).getRoute()[0].getOverview_polyline().getPoints();

            // Load the fetched route into the view on the Main UI Thread
            fragment.q().runOnUiThread(
                    new RouteLoadTask(fragment, routePoints, destinations));
        }
        // Interrupting on every response path re-enables the build button.
        routeThread.interrupt();
    }
}
