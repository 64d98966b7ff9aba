/*
 * Reacts to each location fix once the spot list has loaded. For each spot whose date range covers
 * now, it updates approach flags and sorts the spot into a type-5 list or an other-hazards list
 * for display. When the spot is in range and outside a ten-minute repeat window, it plays an
 * alert. The alert is a cached or downloaded clip followed by spoken text, or a notification tone
 * plus speech when the spot has no clip URL. The route panel then shows the nearest listed spot,
 * or is hidden when no spot is listed.
 */
package app.hazards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;

import pelritro.busminderdriver.Globals;

import app.autostart.DownloadMediaTask;
import app.autostart.MediaCache;
import app.calvolor.BlackSpotEntity;
import app.driver.ui.RouteFragment;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HazardListener implements LocationListener {

  public AlertState state;

  /**
   * Building the state starts the spot load in the background, so fixes that arrive before it
   * finishes are dropped by the loaded check.
   */
  public HazardListener(Context context, TextToSpeech tts, RouteFragment display, List route) {
    state = new AlertState(context,tts,display,route);
  }

  /**
   * Once display is null the panel update is skipped, and the speech calls in this class check tts
   * for null.
   */
  public final void reset() {
    state.display = null;
    state.context = null;
    state.tts = null;
  }

  @Override
  public final void onLocationChanged(Location location) {

    // SpotLoader may still be building the list, so fixes are ignored until it sets loaded.
    if (!state.loaded) return;

    // Both lists are rebuilt on every fix and drive only the panel at the end.
    ArrayList<BlackSpotEntity> calvoLor = new ArrayList<>();
    ArrayList<BlackSpotEntity> hazards = new ArrayList<>();

    for (BlackSpotEntity bs: state.hazards) {
      Location bsLocation = new Location("blackSpot");
      bsLocation.setLatitude(bs.latitude);
      bsLocation.setLongitude(bs.longitude);

      long start = 0;
      long end = 0;
      String sDate = bs.startDate;
      String eDate = bs.endDate;
      try {
        // Dates are ddMMyyyy strings. A spot whose start or end date fails to parse is skipped
        // entirely for this fix.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        Date parsedDate = simpleDateFormat.parse(sDate);
        Timestamp timestamp = new Timestamp(parsedDate.getTime());
        start = timestamp.getTime();

        parsedDate = simpleDateFormat.parse(eDate);
        timestamp = new Timestamp(parsedDate.getTime());
        end = timestamp.getTime();
      }
      catch (ParseException pe) {
        continue;
      }

      long now = System.currentTimeMillis();
      // Both bounds are local midnight of their day, so a spot is active from the start of its
      // start day until the first instant of its end day.
      boolean inDateRange = now >= start && now <= end;
      if (!inDateRange) continue;
      if (location.distanceTo(bsLocation) <= 100) {

        // minDistance and inWarningZone are shared by all spots, so each spot's result feeds the
        // next spot's comparison on the same fix.
        if (location.distanceTo(bsLocation) > state.minDistance) {
          bs.synced = true;
          state.minDistance = 100;
          state.inWarningZone = true;
        }
        else if (!state.inWarningZone) {
          bs.dirty = true;
        }

      }
      else if (location.distanceTo(bsLocation) > 100) {
        // Being more than 100 m from any spot clears the zone flag, even if an earlier spot in
        // this loop set it.
        state.inWarningZone = false;
      }
      if (!state.inWarningZone) {
        // Outside the zone, minDistance becomes this spot's distance. For example, spot A at 250 m
        // stores 250, so a following spot B at 80 m fails the 80 > 250 test and is marked dirty
        // rather than synced.
        state.minDistance = location.distanceTo(bsLocation);
      }

      // Type 5 spots go to calvoLor and are listed within 2000 m. All other types go to hazards,
      // within their own distance field.
      boolean highlightBS = bs.typeId == 5;
      // For type 5, dirty means the spot came within 100 m and synced means it was left
      // afterwards. Between 100 and 2000 m it is listed only while not dirty; once dirty it is
      // listed only within 100 m and while not synced. Moving beyond 100 m while dirty sets
      // synced, and after that the spot is no longer listed.
      if (highlightBS) {
        if (location.distanceTo(bsLocation) <= 100) bs.dirty = true;
        if (location.distanceTo(bsLocation) <= 2000 && !bs.dirty) {
          calvoLor.add(bs);
        }
        else if (bs.dirty && location.distanceTo(bsLocation) <= 100 && !bs.synced) {
          calvoLor.add(bs);
        }
        else if (bs.dirty && location.distanceTo(bsLocation) > 100 && !bs.synced) {
          bs.synced = true;
        }
      }
      else if (location.distanceTo(bsLocation) <= bs.distance && !bs.synced) {
        bs.dirty = true;
        hazards.add(bs);
      }
      else if (location.distanceTo(bsLocation) > bs.distance && bs.dirty) {
        bs.synced = true;
      }

      // A distance of -1 is treated as 100 m for the audible alert. For example, a spot with -1 at
      // 60 m alerts, while a spot with 500 alerts from 500 m.
      int distance = bs.distance == -1 ? 100 : bs.distance;
      boolean inRange = location.distanceTo(bsLocation) <= distance;

      // If delay sound time reached, speak.
      if (inRange) {
        long now2 = System.currentTimeMillis();
        // Each spot alerts at most once per 600000 ms (ten minutes), and cachedAt -1 counts as
        // never played. The continue also skips the log action below.
        boolean canSpeak = bs.cachedAt == -1 || now2 - bs.cachedAt >= 600000L ;
        if (!canSpeak) continue;

        // Set the play time to now.
        bs.cachedAt = System.currentTimeMillis();
        String sound = bs.soundUrl;
        if (sound != null && !sound.equals("")) {


          String soundUrl = bs.soundUrl;
          String fallbackText = bs.promptText;
          MediaCache resolver = new MediaCache(state.context);
          MediaPlayer player = new MediaPlayer();

          if (soundUrl != null && !soundUrl.equals("")) {
            // Check to see if the sound has been downloaded & is in the cache.
            String path = resolver.getMediaPath(soundUrl);

            // A path of "none" hands the player to PlaybackCallback, which plays the clip or
            // speaks the text once the download thread reports.
            if (path.equals("none")) {

              // Not in cache, let's download it.
              ArrayList<String> urls = new ArrayList<>();
              urls.add(soundUrl);

              PlaybackCallback cb = new PlaybackCallback(state,player,resolver,soundUrl,fallbackText);
              new Thread(new DownloadMediaTask(resolver, urls, cb)).start();
              // We will continue later in the callback when the file is finished downloading.
            } else {
              // Previously downloaded media.
              try {
                player.reset();
                player.setDataSource(resolver.getMediaPath(soundUrl));
                player.prepare();
                player.start();
                // The listener is attached after start. It speaks the fallback text when the clip
                // ends and then releases the player.
                final MediaPlayer.OnCompletionListener speaker = new  CompletionSpeaker(state, fallbackText);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                  @Override
                  public void onCompletion(MediaPlayer mp) {
                    speaker.onCompletion(mp);
                    mp.release();
                  }
                });
              } catch (Exception e) {
                // If loading or playing fails, the player is released and the text is spoken
                // instead.
                player.release();
                boolean useFallback = fallbackText != null && !fallbackText.equals("");
                if (useFallback && state.tts != null) state.tts.speak(fallbackText, TextToSpeech.QUEUE_ADD, null);
              }
            }
          }
          else {
            boolean useFallback = fallbackText != null && !fallbackText.equals("");
            if (useFallback && state.tts != null) state.tts.speak(fallbackText, TextToSpeech.QUEUE_ADD, null);
          }




        } else  {
          // Spots with no clip URL play the default notification tone and queue the prompt text.
          // Log action 99 is recorded only once, guarded by the global flag.
          try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(state.context, notification);
            r.play();
          } catch (Exception e) {
            e.printStackTrace();
          }
          String promptText = bs.promptText;
          if (state.tts != null) {
            if (!Globals.isTtsErrorLogged) {
              Globals.logCustomAction(99, 0, "tts device error");
              Globals.isTtsErrorLogged = true;
            }
            state.tts.speak(promptText, TextToSpeech.QUEUE_ADD, null);
          }
        }
        String promptText = bs.promptText;
        // Every alert that passes the repeat window is logged with action 86 and the spot id,
        // whatever playback path ran.
        Globals.logCustomAction(86,bs.spotId,promptText);
      }
    }

    if (state.display != null) {
      RouteFragment hazardDisplay = (RouteFragment) (state.display);
      // The panel is hidden when neither list received a spot on this fix.
      if (calvoLor.size() > 0 || hazards.size() > 0) {
        hazardDisplay.hazardLayout.setVisibility(View.VISIBLE);
        BlackSpotEntity nearest = null;
        float distance = -1;
        if (calvoLor.size() > 0 && hazards.size() > 0)
          hazardDisplay.hazardTitleText.setText("HAZARDS & CALVOLOR AHEAD");
        else if (calvoLor.size() > 0)
          hazardDisplay.hazardTitleText.setText("CALVOLOR AHEAD");
        else if (hazards.size() > 0)
          hazardDisplay.hazardTitleText.setText("HAZARDS AHEAD");
        // The nearest spot is measured from Globals.busLocation.location, not from the fix
        // passed in.
        for (BlackSpotEntity bs : calvoLor) {
          Location bsLocation = new Location("");
          bsLocation.setLatitude(bs.latitude);
          bsLocation.setLongitude(bs.longitude);
          if (nearest == null) {
            nearest = bs;
            distance = Globals.busLocation.location.distanceTo(bsLocation);
          } else if (Globals.busLocation.location.distanceTo(bsLocation) < distance) {
            nearest = bs;
            distance = Globals.busLocation.location.distanceTo(bsLocation);
          }
        }
        for (BlackSpotEntity bs : hazards) {
          Location bsLocation = new Location("");
          bsLocation.setLatitude(bs.latitude);
          bsLocation.setLongitude(bs.longitude);
          if (nearest == null) {
            nearest = bs;
            distance = Globals.busLocation.location.distanceTo(bsLocation);
          } else if (Globals.busLocation.location.distanceTo(bsLocation) < distance) {
            nearest = bs;
            distance = Globals.busLocation.location.distanceTo(bsLocation);
          }
        }
        // nearest is non-null here because at least one list has an entry.
        hazardDisplay.hazardDescriptionText.setText(nearest.description);
        // At 1000 m or more the distance is shown in km to one decimal, e.g. 1543 m shows 1.5 km.
        // Shorter distances are truncated to whole metres, e.g. 87.9 m shows 87 m.
        if (distance >= 1000) {
          distance = distance / 1000;
          DecimalFormat format = new DecimalFormat("#.#");
          hazardDisplay.hazardDistanceText.setText(format.format(distance) + " km");
        } else
          hazardDisplay.hazardDistanceText.setText((int) distance + " m");
        // Types 1 to 6 replace the combined title set above; any other type keeps it.
        switch (nearest.typeId) {
          case 1:
            hazardDisplay.hazardTitleText.setText("LOW BRIDGE AHEAD");
            break;
          case 2:
            hazardDisplay.hazardTitleText.setText("SAFETY CAMERA");
            break;
          case 3:
            hazardDisplay.hazardTitleText.setText("GENERAL WARNING");
            break;
          case 4:
            hazardDisplay.hazardTitleText.setText("OBSTACLE AHEAD");
            break;
          case 5:
            hazardDisplay.hazardTitleText.setText("CALVOLOR AHEAD");
            break;
          case 6:
            hazardDisplay.hazardTitleText.setText("SAFETY CAMERA");
            break;
        }
      } else { hazardDisplay.hazardLayout.setVisibility(View.GONE); }
    }
  }

  /**
   * Provider and status events are ignored; only fixes drive alerts.
   */
  @Override
  public final void onProviderDisabled(String arg0) {
  }

  @Override
  public final void onProviderEnabled(String provider) {
  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras) {
  }
}
