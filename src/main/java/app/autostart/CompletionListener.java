package app.autostart;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final Playback playback;

    /**
     * Creates a completion listener for the active playback segment.
     */
    public CompletionListener(Playback playback) {
        this.playback = playback;
    }

    /**
     * Speaks the current direction when the audio prompt finishes.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // segment.index is read when playback completes, after Playback has already advanced it.
        playback.tts.speak(playback.segment.directions[playback.segment.index], TextToSpeech.QUEUE_ADD, null);
    }
}
