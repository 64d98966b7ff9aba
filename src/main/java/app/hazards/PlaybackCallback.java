/*
 * Download callback that plays a newly cached clip through the player handed over by
 * HazardListener and then queues the fallback text on the shared speech engine. On a download
 * error or a playback failure, it releases the player and speaks the text at once.
 */
package app.hazards;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import app.autostart.MediaCache;

public final class PlaybackCallback implements MediaCache.Callback {
  public final AlertState state;
  public final MediaPlayer player;
  public final MediaCache resolver;
  public final String soundPath;
  public final String fallbackText;

  public PlaybackCallback(AlertState state, MediaPlayer player, MediaCache resolver, String soundPath, String fallbackText) {
    this.state = state;
    this.player = player;
    this.resolver = resolver;
    this.soundPath = soundPath;
    this.fallbackText = fallbackText;
  }

  @Override
  public final void onSuccess() {
    // The clip path is looked up in the cache again now that the download has finished. The player
    // is released when the clip completes.
    try {
      player.reset();
      player.setDataSource(resolver.getMediaPath(soundPath));
      player.prepare();
      player.start();
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          mp.release();
          boolean useFallback = fallbackText != null && !fallbackText.equals("");
          if (useFallback) state.tts.speak(fallbackText, TextToSpeech.QUEUE_ADD, null);
        }
      });

    } catch (Exception e) {
      player.release();
      boolean useFallback = fallbackText != null && !fallbackText.equals("");
      if (useFallback) state.tts.speak(fallbackText, TextToSpeech.QUEUE_ADD, null);
    }
  }

  @Override
  public final void onError() {
    // The player was never prepared on this path, so it is only released.
    player.release();
    // Play the text as a fallback.
    boolean useFallback = fallbackText != null && !fallbackText.equals("");
    if (useFallback) state.tts.speak(fallbackText, TextToSpeech.QUEUE_ADD, null);
  }
}
