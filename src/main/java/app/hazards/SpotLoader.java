/*
 * Background task that loads all stored spots, keeps those within 100 m of the route, or all of
 * them when the route is null or empty, and publishes the result to the shared state. If any kept
 * spot is type 5, one spoken route warning is queued. It then gives the list to the route fragment
 * and posts one map marker task per spot, chosen by type, to the UI thread.
 */
package app.hazards;

import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import app.calvolor.BlackSpotEntity;
import app.calvolor.BlackSpotRepository;
import app.driver.ui.BlackspotIconLoader;
import app.driver.ui.BlackspotWarningTask;
import ui.DefaultSpotIconLoader;
import app.driver.ui.HazardIconLoader;
import app.driver.ui.ObstacleIconLoader;
import app.driver.ui.RouteFragment;
import app.driver.ui.SafetyCameraIconLoader;
import app.driver.ui.SpeedCameraWarningTask;

public final class SpotLoader implements Runnable{

  public final AlertState state;
  public final List route;
  public final HazardDisplay display;
  public final BlackSpotRepository repository;

  public SpotLoader(AlertState state, List route, BlackSpotRepository repository, RouteFragment display) {
    this.state = state;
    this.route = route;
    this.repository = repository;
    this.display = display;
  }

  @Override
  public void run() {

    // The route list is copied as LatLng points; a null route leaves points null.
    List<LatLng> points = route != null ? new ArrayList<LatLng>(route) : null;
    List<BlackSpotEntity> calvoLor = repository.database.calvoLorDao().getAll();
    // This list replaces the state's empty one, and the listener ignores it until loaded is set.
    state.hazards = new ArrayList<>();

    boolean playRouteWarning = false;
    for (BlackSpotEntity bs: calvoLor
         ) {
      if (points == null) {
        if ((bs.typeId == 5)) playRouteWarning = true;
        state.hazards.add(bs);
        System.out.println("SAM ADDED CALVOLOR 1");
        continue;
      }
      if (points.size() <= 0) {
        if ((bs.typeId == 5)) playRouteWarning = true;
        state.hazards.add(bs);
        System.out.println("SAM ADDED CALVOLOR 2");
        continue;
      }
      LatLng latLng = new LatLng(bs.latitude, bs.longitude);
      // Spots within 100 m of any route segment are kept. For example, a spot 80 m off the line is
      // kept and one 120 m off is dropped.
      if (PolyUtil.isLocationOnPath(latLng, points, false, 100)) {
        if ((bs.typeId == 5)) playRouteWarning = true;
        state.hazards.add(bs);
        System.out.println("SAM ADDED CALVOLOR 3");
      }
    }

    if (playRouteWarning && state.tts != null) {
      state.tts.speak("Warning, there are hazards on this route.", TextToSpeech.QUEUE_ADD, null);
    }

    state.hazards.size();
    // Logs the kept count over the total, e.g. 3/12.
    Globals.logCustomAction(93,0,"black spots in range = "+ state.hazards.size() +"/"+calvoLor.size());

    HazardDisplay hZRO= (HazardDisplay)display;
    List<BlackSpotEntity> res = state.hazards;
    // The fragment receives the same list object that the state holds, not a copy.
    RouteFragment routeFrag = (RouteFragment)hZRO;
    routeFrag.blackSpots = res;
    new ArrayList<>();
    routeFrag.blackSpots.size();
    for (BlackSpotEntity bs: routeFrag.blackSpots) {
      // Markers are posted to the UI thread. A spot is skipped whenever routeFrag.getActivity() returns
      // null.
      if (routeFrag.getActivity() == null) continue;
      switch (bs.typeId) {
        case 1: {
          routeFrag.getActivity().runOnUiThread(new BlackspotWarningTask(routeFrag, bs));
          break;
        }
        case 2: {
          routeFrag.getActivity().runOnUiThread(new SpeedCameraWarningTask(routeFrag, bs));
          break;
        }
        case 3: {
          routeFrag.getActivity().runOnUiThread(new BlackspotIconLoader(routeFrag, bs));
          break;
        }
        case 4: {
          routeFrag.getActivity().runOnUiThread(new ObstacleIconLoader(routeFrag, bs));
          break;
        }
        case 5: {
          routeFrag.getActivity().runOnUiThread(new HazardIconLoader(routeFrag, bs));
          break;
        }
        case 6: {
          routeFrag.getActivity().runOnUiThread(new SafetyCameraIconLoader(routeFrag, bs));
          break;
        }
        default: {
          routeFrag.getActivity().runOnUiThread(new DefaultSpotIconLoader(routeFrag, bs));
          break;
        }
      }
    }



    // Set last, so if anything above throws, loaded stays false and onLocationChanged keeps
    // returning early.
    state.loaded = true;

  }
}
