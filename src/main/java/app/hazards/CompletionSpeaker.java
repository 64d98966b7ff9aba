/*
 * Completion listener that, once a media clip ends, queues the given text on the shared speech
 * engine, but only when the text is non-empty and the engine is still set.
 */
package app.hazards;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

public final class CompletionSpeaker implements MediaPlayer.OnCompletionListener {
  public final AlertState state;
  public final String text;

  public CompletionSpeaker(AlertState state, String text) {
    this.state = state;
    this.text = text;
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    boolean useFallback = text != null && !text.equals("");
    if (useFallback && state.tts != null) state.tts.speak(text, TextToSpeech.QUEUE_ADD, null);
  }
}
