/*
 * Reacts to the speech engine's initialisation result and, on success, wires up live trip
 * guidance. It builds a StopTracker from the trip's voice segments, stops and route points, seeds
 * it with the index of the first timing-point stop and attaches an InfoPanel that renders the
 * tracker's countdown, next-stop and timing-point updates into the fragment's views. It then
 * creates a HazardListener, registers both listeners for GPS updates and requests the trip's turns
 * and spotlights. A failed status or missing engine instead calls RouteFragment.setupTts again.
 * Shared state flows through Globals (responses, listeners, settings, location manager) and the
 * RouteFragment's fields.
 */
package app.driver.ui;

import android.content.Context;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.GetTripDetailsIds;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;

import app.autostart.StopArrivalTracker;
import app.hazards.HazardListener;
import app.location2.StopTracker;
import app.tripinfo.InfoSubscriber;

/**
 * Configures the speech engine once it is ready, then starts the routing and hazard
 * location listeners and requests the trip details.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

    /**
     * The fragment whose speech engine, stops, route points and panel views are used throughout.
     */
    public final RouteFragment mapFragment;
    /**
     * Context used for resource lookups, the HazardListener and the setupTts retries.
     */
    public final Context context;

    public TtsInitListener(RouteFragment fragment, Context applicationContext) {
        this.mapFragment = fragment;
        this.context = applicationContext;
    }

    @Override
    public final void onInit(int status) {
        Globals.logCustomAction(118, -1, "setupTTS OnInit Started");
        // -1 is TextToSpeech.ERROR. The engine is set up again and nothing else runs, so no
        // listeners are registered on this path.
        if (status == -1) {
            RouteFragment.setupTts(mapFragment, context);
            Globals.logCustomAction(29, -1, "tts status = -1 - Try reinitializing");
            return;
        }
        // Without a stored engine, the configuration calls below would throw, so setup starts over
        // instead.
        if (mapFragment.textToSpeech == null) {
            RouteFragment.setupTts(mapFragment, context);
            Globals.logCustomAction(29, -1, "t0 = null - Try reinitializing");
            return;
        }
        // Language, pitch and rate are applied before the status is checked. They are therefore
        // also set for a status that is neither SUCCESS nor ERROR, which then falls through to the
        // retry at the end.
        mapFragment.textToSpeech.setLanguage(Locale.ENGLISH);
        mapFragment.textToSpeech.setPitch(1.0f);
        mapFragment.textToSpeech.setSpeechRate(1.0f);

        if (status != TextToSpeech.SUCCESS) {
            Globals.logCustomAction(118, status, "TTS NOT EQUAL TO SUCCESS = " + status);
        }
        if (status == TextToSpeech.SUCCESS) {
            // Route size is read but not used further
            int routesize = (mapFragment.routePoints != null) ? mapFragment.routePoints.size() : mapFragment.routeWidth;

            // Voice segments come from the start-trip response when present, and otherwise from
            // the bus-status response, which must then be non-null.
            if (Globals.startTripResponse != null) {
                Globals.logCustomAction(118, -1, "TTSRoutingListener StartTrip");
                // getActivity() must return a TripActivity here; any other host makes the cast
                // throw ClassCastException.
                Globals.routingLocationListener = new StopTracker(
                        (TripActivity) mapFragment.getActivity(),
                        Globals.startTripResponse.getVoiceSegments(),
                        mapFragment.stops,
                        mapFragment.textToSpeech,
                        mapFragment.routePoints);
            } else {
                Globals.logCustomAction(118, -1, "TTSRoutingListener Not StartTrip");
                Globals.routingLocationListener = new StopTracker(
                        (TripActivity) mapFragment.getActivity(),
                        Globals.busStatusResponse.getVoiceSegments(),
                        mapFragment.stops,
                        mapFragment.textToSpeech,
                        mapFragment.routePoints);
            }

            // Find first time point; without one this ends on the last stop
            int firstTimePointPos = -1;
            // The counter is the index of the stop just examined. For stops [A, B, C] with B the
            // first timing point, the loop stops at 1; an empty list leaves -1.
            for (Stop stop : mapFragment.stops) {
                firstTimePointPos++;
                if (stop.getIsTimingPoint()) {
                    break;
                }
            }
            Globals.logCustomAction(118, -1, "TTSRoutingListener StartTrip BEFORE addRouteInfoSubscriber");
            // The tracker is read back from Globals now, so the subscriber and start position
            // below go to this same instance.
            StopTracker routingListener = Globals.routingLocationListener;
            // Anonymous InfoPanel whose four callbacks render tracker updates by writing directly
            // to the fragment's views.
            InfoPanel subscriber = new InfoPanel() {
                                                  @Override
                                                  public void showCountdown(int otp) {

                                                      // The otp value is stored on the current schedule
                                                      // before the visibility check, so it is kept even
                                                      // while the route info frame is hidden.
                                                      if (Globals.currentTripSchedule != null) {
                                                          Globals.currentTripSchedule.otp = otp;
                                                      }
                                                      if (!Globals.isRouteInfoShown) {
                                                          Globals.logCustomAction(118, -1, "TTSRoutingListener !showRouteInfoFrame is null");
                                                          return;
                                                      }
                                                      mapFragment.notificationLayout.setVisibility(View.VISIBLE);
                                                      // Buckets for otp: 3 and up is very early, 1 to 2
                                                      // early, -4 to 0 on time, -9 to -5 late, and -999 to
                                                      // -10 very late. Zero and positive values gain a '+'
                                                      // sign, so 0 shows as "+0", while -7 shows as "-7"
                                                      // on the late background.
                                                      if (otp >= 3) {
                                                          mapFragment.lstatText.setText("+" + otp);
                                                          mapFragment.timeLayout.setBackgroundColor(context.getResources()
                                                                                                  .getColor(R.color.colorVeryEarly));
                                                          mapFragment.notificationLayout.setBackgroundResource(R.drawable.frame_notification_lstat_very_early);
                                                      } else if (otp >= 1 && otp < 3) {
                                                          mapFragment.lstatText.setText("+" + otp);
                                                          mapFragment.timeLayout.setBackgroundColor(context.getResources()
                                                                                                  .getColor(R.color.colorEarly));
                                                          mapFragment.notificationLayout.setBackgroundResource(R.drawable.frame_notification_lstat_early);
                                                      } else if (otp > -5 && otp < 1) {
                                                          if (otp >= 0) {
                                                              mapFragment.lstatText.setText("+" + otp);
                                                          } else {
                                                              mapFragment.lstatText.setText(String.valueOf(otp));
                                                          }
                                                          mapFragment.timeLayout.setBackgroundColor(context.getResources()
                                                                                                  .getColor(R.color.colorOnTime));
                                                          mapFragment.notificationLayout.setBackgroundResource(R.drawable.frame_notification_lstat_on_time);
                                                      } else if (otp > -10 && otp <= -5) {
                                                          mapFragment.lstatText.setText(String.valueOf(otp));
                                                          mapFragment.timeLayout.setBackgroundColor(context.getResources()
                                                                                                  .getColor(R.color.colorLate));
                                                          mapFragment.notificationLayout.setBackgroundResource(R.drawable.frame_notification_lstat_late);
                                                      } else if (otp >= -999 && otp <= -10) {
                                                          mapFragment.lstatText.setText(String.valueOf(otp));
                                                          mapFragment.timeLayout.setBackgroundColor(context.getResources()
                                                                                                  .getColor(R.color.colorVeryLate2));
                                                          mapFragment.notificationLayout.setBackgroundResource(R.drawable.frame_notification_lstat_very_late);
                                                      } else {
                                                          // Only values below -999 reach here. The layout made
                                                          // visible above is hidden again, with placeholder
                                                          // text.
                                                          mapFragment.lstatText.setText("---");
                                                          mapFragment.timeLayout.setBackgroundColor(context.getResources()
                                                                                                  .getColor(R.color.colorVeryLate2));
                                                          mapFragment.notificationLayout.setVisibility(View.GONE);
                                                      }
                                                  }

                                                  @Override
                                                  public void showNextTimingPoint(StopArrivalTracker info) {

                                                      // With no next timing point, the layout is hidden
                                                      // and every field is reset to placeholders, so old
                                                      // values are not left behind.
                                                      if (info == null) {
                                                          mapFragment.nextTimingPointLayout.setVisibility(View.GONE);
                                                          mapFragment.nextTimingPointText.setText("---");
                                                          mapFragment.nextTimingPointNumText.setText("--");
                                                          mapFragment.nextTimingPointScheduleText.setText("--:--");
                                                          return;
                                                      }
                                                      // Updates for ordinary stops return here, leaving
                                                      // the previously shown timing point untouched.
                                                      if (!info.isTimingPoint) {
                                                          return;
                                                      }
                                                      String frmtime;
                                                      Date d;
                                                      Date shown;

                                                      // Whichever branch runs, shown is
                                                      // scheduledArrivalTime when set and scheduledTime
                                                      // otherwise.
                                                      if (info.scheduledTime != -1) {
                                                          d = new Date(info.scheduledTime);
                                                          shown = (info.scheduledArrivalTime != null) ? new Date(info.scheduledArrivalTime) : d;
                                                      } else {
                                                          d = new Date(info.scheduledTime);
                                                          shown = (info.scheduledArrivalTime != null) ? new Date(info.scheduledArrivalTime) : d;
                                                      }
                                                      // HH:mm is a 24-hour clock in the device's default
                                                      // time zone, for example 14:05 rather than 2:05 PM.
                                                      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                                      frmtime = sdf.format(shown);

                                                      // Only the text before the first '/' is shown: "Oak
                                                      // Ave / 3rd St" becomes "Oak Ave " with its trailing
                                                      // space kept, and a name with no '/' is shown whole.
                                                      StringTokenizer st = new StringTokenizer(info.stopName, "/");
                                                      // An empty or missing stop code leaves the number
                                                      // text as it was.
                                                      if (info.stopCode != null && !info.stopCode.equals("")) {
                                                          mapFragment.nextTimingPointNumText.setText(info.stopCode + ":");
                                                      }
                                                      String first = "";
                                                      // A name that is empty or made only of '/'
                                                      // characters has no token, so first stays empty
                                                      // instead of nextToken throwing.
                                                      if (st.hasMoreElements() || st.hasMoreTokens()) {
                                                          first = "" + (st.nextToken());
                                                      }

                                                      mapFragment.nextTimingPointText.setText(first);
                                                      mapFragment.nextTimingPointScheduleText.setText(frmtime);
                                                  }

                                                  @Override
                                                  public void showNextStop(StopArrivalTracker info) {

                                                      if (info == null) {
                                                          mapFragment.nextStopText.setText("---");
                                                          mapFragment.nextStopDistanceText.setText("--- m");
                                                          return;
                                                      }
                                                      // Ordinary stops with a code show it as a prefix;
                                                      // timing points overwrite the prefix with spaces
                                                      // just below.
                                                      if (info.stopCode != null && !info.stopCode.equals("") && !info.isTimingPoint) {
                                                          mapFragment.nextStopNumText.setText(info.stopCode + ":");
                                                      }
                                                      if (info.isTimingPoint) {
                                                          mapFragment.nextStopNumText.setText("      ");
                                                      }
                                                      StringTokenizer st = new StringTokenizer(info.stopName, "/");
                                                      String first = "";
                                                      if (st.hasMoreElements() || st.hasMoreTokens()) {
                                                          first = st.nextToken();
                                                      }

                                                      // forcedExit takes priority: a forced-exit stop
                                                      // shows "Last Stop" even if it is also a timing
                                                      // point.
                                                      if (info.isTimingPoint && !info.forcedExit) {
                                                          mapFragment.nextStopText.setText("Time Point");
                                                          mapFragment.nextStopLayout.setBackgroundResource(R.color.colorNextTimingPoint);
                                                      } else if (info.forcedExit) {
                                                          mapFragment.nextStopText.setText("Last Stop");
                                                          mapFragment.nextStopLayout.setBackgroundResource(R.color.colorVenturaBlueLight);
                                                      } else {
                                                          mapFragment.nextStopText.setText(first);
                                                          mapFragment.nextStopLayout.setBackgroundResource(R.color.colorVenturaBlueLight);
                                                      }
                                                      // From 1000 up, the distance is shown in km with at
                                                      // most one decimal: 1530 gives "1.5 km" and 2000
                                                      // gives "2 km", since '#' drops the zero. Below
                                                      // that, it is rounded to whole metres, so 999.6
                                                      // shows as "1000 m".
                                                      if (StopTracker.nextStopDistance >= 1000) {
                                                          DecimalFormat df = new DecimalFormat("#.#");
                                                          mapFragment.nextStopDistanceText.setText(df.format(StopTracker.nextStopDistance
                                                                                                     / 1000.0) + " km");
                                                      } else {
                                                          mapFragment.nextStopDistanceText.setText(Math.round(StopTracker.nextStopDistance) + " m");
                                                      }
                                                  }

                                                  @Override
                                                  public void showFollowingTimingPoint(StopArrivalTracker info) {

                                                      // Same placeholder reset as for the next timing
                                                      // point, applied to the second timing-point panel.
                                                      if (info == null) {
                                                          mapFragment.timingPointLayout.setVisibility(View.GONE);

                                                          mapFragment.nextNextTimingPointText.setText("---");
                                                          mapFragment.nextNextTimingPointScheduleText.setText("--:--");
                                                          mapFragment.nextNextTimingPointNumText.setText("--");
                                                          return;
                                                      }
                                                      // A timing point not yet enabled and still ahead of
                                                      // its scheduled time starts a repeating task.
                                                      // scheduledTime is compared with the wall clock, so
                                                      // it must be in epoch milliseconds.
                                                      if (info.isTimingPoint && !info.timingPointEnabled) {
                                                          if (System.currentTimeMillis() < info.scheduledTime) {
                                                              String durationStr = Globals.schoolAppSettings.get(230);
                                                              // Setting 230 gives the duration passed to the task,
                                                              // 200 when absent; a non-numeric value makes
                                                              // parseInt throw.
                                                              int duration = (durationStr == null) ? 200 : Integer.parseInt(
                                                                      durationStr);
                                                              String soundUrlStr = Globals.schoolAppSettings.get(231);
                                                              // Setting 231 is appended to the sound host; without
                                                              // it, a fixed default sound is used.
                                                              final String SoundUrl = (soundUrlStr == null)
                                                                      ? "http://sounds.driverapp.example/476/7cb355fc-f009-4e4d-8771-15595f9965ce.mp3"
                                                                      : "http://sounds.driverapp.example/" + soundUrlStr;

                                                              // Make sure we only create 1 timer, if its running kill it
                                                              if (mapFragment.timingPointTimer != null) {
                                                                  // Timer.cancel discards any tasks still scheduled on
                                                                  // the old timer, so each update replaces the
                                                                  // repeating task rather than adding another.
                                                                  mapFragment.timingPointTimer.cancel();
                                                              }
                                                              mapFragment.timingPointTimer = new Timer();
                                                              // With delay 0 and period 1000 ms, the task runs at
                                                              // once and then every second on the Timer's own
                                                              // background thread. It receives this subscriber,
                                                              // the stop info, the duration and the sound address.
                                                              mapFragment.timingPointTimer.schedule(new StopProximityTask(this,
                                                                                                       info,
                                                                                                       duration,
                                                                                                       SoundUrl), 0, 1000);
                                                          }
                                                      }

                                                      // The arrival time is shown when set, but once the
                                                      // stop is arrived at or has recorded arrival times,
                                                      // the scheduled time wins again. For example,
                                                      // scheduled 08:10 with arrival 08:14 shows 08:14
                                                      // before arrival and 08:10 after.
                                                      Date d = new Date(info.scheduledTime);
                                                      if (info.scheduledArrivalTime != null) {
                                                          d = new Date(info.scheduledArrivalTime);
                                                      }
                                                      if (info.arrived || (info.arrivalTimes != null && !info.arrivalTimes.isEmpty())) {
                                                          d = new Date(info.scheduledTime);
                                                      }
                                                      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                                      String frmtime = sdf.format(d);

                                                      StringTokenizer st = new StringTokenizer(info.stopName, "/");
                                                      if (info.stopCode != null && !info.stopCode.equals("")) {
                                                          mapFragment.nextNextTimingPointNumText.setText(info.stopCode + ":");
                                                      }
                                                      String first = "";
                                                      if (st.hasMoreElements() || st.hasMoreTokens()) {
                                                          first = "" + (st.nextToken());
                                                      }

                                                      mapFragment.nextNextTimingPointText.setText(first);
                                                      mapFragment.nextNextTimingPointScheduleText.setText(frmtime);
                                                  }
                                              };
            // Both assignments come before the location registration below, so the first GPS fix
            // already sees the start position and subscriber.
            routingListener.lastPassedStopPosition = firstTimePointPos;
            routingListener.infoSubscriber = subscriber;
            // The hazard listener shares the stop tracker's speech engine and route points.
            Globals.hazardListener = new HazardListener(context, mapFragment.textToSpeech, mapFragment, mapFragment.routePoints);
            Globals.logCustomAction(118,
                                    -1, " Globals.locationManager.requestLocationUpdates(Globals.locationManager.GPS_PROVIDER, 1000, 0, Globals.routingLocationListener");
            // Both listeners take GPS fixes at most about once a second. The tracker asks for
            // every fix (0 m), while the hazard listener asks only after 5 m of movement.
            // requestLocationUpdates throws SecurityException if location permission is not
            // granted.
            Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                              1000L,
                                              0.0f,
                                              Globals.routingLocationListener);
            Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                              1000L,
                                              5.0f,
                                              Globals.hazardListener);

            // Request the turns and spotlights of the trip
            Globals.retrofitManager.CallGetTripDetails(Globals.currentTripId,
                                                  new int[]{GetTripDetailsIds.Turns, GetTripDetailsIds.Spotlights})
                    .enqueue(new TripDetailsCallback(mapFragment, context));
            // enqueue is asynchronous, so this log is written before TripDetailsCallback receives
            // the turns and spotlights.
            Globals.logCustomAction(118, -1, "TTSRoutingListener getTripDetails");
        } else {
            // Reached for statuses other than SUCCESS and -1, since -1 returned earlier; setup is
            // tried again after logging.
            Globals.logCustomAction(29, -1, "tts status = failed");
            if (mapFragment.textToSpeech == null) {
                Globals.logCustomAction(29, -1, "tts == null");
            }
            RouteFragment.setupTts(mapFragment, context);
        }
    }

    /**
     * Shows the stop tracker's route information on the route screen's panels.
     */
    public abstract class InfoPanel implements InfoSubscriber {
        /**
         * Reference to the enclosing listener, the same instance an inner-class object already
         * carries implicitly.
         */
        public final TtsInitListener outer = TtsInitListener.this;
    }
}
