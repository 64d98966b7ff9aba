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
        // Playback has already advanced the segment, so the index it kept from before is read.
        playback.tts.speak(playback.segment.directions[playback.index], TextToSpeech.QUEUE_ADD, null);
    }
}
