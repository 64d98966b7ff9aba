/*
 * Holds one voice-guidance waypoint: its location, guidance distance, bearing, the first sound
 * URL, and a list of direction texts with a cursor into it. speak plays the direction at the
 * cursor in one of three ways: a cached sound file through MediaPlayer followed by text-to-speech
 * of the same text, a background download with Playback taking over, or text-to-speech alone.
 * advance stamps lastPlayedMillis and moves the cursor, except on double hits or when there is
 * only one direction.
 */
package app.autostart;

import android.location.Location;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.PelriTro_API.Responses.VoiceSegmentWaypoint;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;

public final class VoiceSegment2 {
    public int guidanceDistance;
    public Integer bearing;
    public String[] directions;
    public Boolean[] alwaysPlay;
    public String soundUrl;
    /**
     * Stays at -1 until the first advance, which sets it even on a double hit.
     */
    public long lastPlayedMillis;
    public Location location;
    /**
     * Only ever increases and never wraps. Once it reaches directions.length, speak does nothing.
     */
    public int index;

    public VoiceSegment2(VoiceSegmentWaypoint waypoint) {
        // These defaults are replaced from the waypoint below, except soundUrl, which stays empty
        // when the waypoint has no URL list or an empty one.
        guidanceDistance = -1;
        bearing = -1;
        index = 0;
        soundUrl = "";
        lastPlayedMillis = -1;
        location = new Location("stop");
        location.setLatitude(waypoint.getLatitude());
        location.setLongitude(waypoint.getLongitude());
        guidanceDistance = waypoint.getVoiceGuidanceDistance();
        waypoint.getVoiceGuidanceDirections();
        bearing = waypoint.getBearing();
        directions = waypoint.getDirections();
        alwaysPlay = waypoint.getAlwaysPlay();
        // Only the first URL is kept; any others are ignored.
        if (waypoint.getSoundURl() != null) {
            if (waypoint.getSoundURl().size() > 0) {
                soundUrl = waypoint.getSoundURl().get(0);
            }
        }
    }

    /**
     * Plays the current direction, using the sound file first when one is set
     * (downloading it if it is not cached yet), otherwise text-to-speech.
     */
    public final void speak(final TextToSpeech textToSpeech, MediaPlayer mediaPlayer, MediaCache helper) {
        // With three directions, index 3 returns here without speaking or advancing.
        if (directions == null || index > directions.length - 1) return;

        // An empty entry is skipped by advancing without sound, so the next call plays the entry
        // after it.
        if (directions[index] == null || directions[index].equals("")) {
            advance(false);
        } else if (soundUrl != null && !soundUrl.equals("")) {
            // A path of "none" means the file is not cached yet. Playback, called back on a
            // separate thread, then plays the file and advances. Until then the index is
            // unchanged, so another speak call downloads the same entry again.
            if (helper.getMediaPath(soundUrl).equals("none")) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(soundUrl);
                Playback listener = new Playback(this, mediaPlayer, helper, textToSpeech);
                DownloadMediaTask mediaDownloader = new DownloadMediaTask(helper, urls, listener);
                Thread t1 = new Thread(mediaDownloader);
                t1.start();
            } else {
                // The text is captured before advance moves the index, so the completion listener
                // speaks this direction rather than the next one.
                final String direction = directions[index];
                try {
                    // index is advanced once playback has started. The completion listener speaks
                    // the direction that was current when speak was called.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(helper.getMediaPath(soundUrl));
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            textToSpeech.speak(direction, TextToSpeech.QUEUE_ADD, null);
                        }
                    });
                    // Advancing happens right after start, not on completion, so the next speak
                    // call can reset the player mid-file.
                    advance(false);
                } catch (Exception ex) {
                    // Any failure in reset, setDataSource, prepare or start falls back to speaking
                    // the text, and the index still advances.
                    textToSpeech.speak(directions[index], TextToSpeech.QUEUE_ADD, null);
                    advance(false);
                }
            }
        } else if (directions != null || directions.length != 0) {
            textToSpeech.speak(directions[index], TextToSpeech.QUEUE_ADD, null);
            advance(false);
        }
    }

    /**
     * Records the play time and, unless this is a double hit or the waypoint
     * has a single direction, logs the current direction and moves to the next.
     */
    public final void advance(boolean isDoubleHit) {
        // The timestamp is set before either early return, so double hits and single-direction
        // waypoints still refresh it.
        lastPlayedMillis = System.currentTimeMillis();
        if (isDoubleHit) {
            return;
        }
        int directionCount = directions != null ? directions.length : 0;
        boolean singleDirectionWaypoint = (directions != null) && (directionCount == 1);

        // With one direction the index stays at 0, so every speak call replays it and nothing is
        // logged.
        if (singleDirectionWaypoint) {
            return;
        }
        // Logs the direction being left, then moves the cursor.
        Globals.logCustomAction(28, -1, directions[index]);
        index++;
    }
}
