package app.autostart;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

/**
 * Receives the result of the sound download started by VoiceSegment2.speak, then plays the file or
 * speaks the direction instead.
 */
public final class Playback implements MediaCache.Callback {
    public final VoiceSegment2 segment;
    public final MediaPlayer player;
    public final MediaCache voiceEngine;
    public final TextToSpeech tts;
    public int index;

    /**
     * Creates a playback callback for one sound-url segment.
     */
    public Playback(VoiceSegment2 segment, MediaPlayer player, MediaCache voiceEngine, TextToSpeech tts) {
        this.segment = segment;
        this.player = player;
        this.voiceEngine = voiceEngine;
        this.tts = tts;
    }

    /**
     * Advances the waypoint and starts the downloaded sound file. MediaPlayer
     * failures fall back to text-to-speech.
     */
    @Override
    public final void onSuccess() {
        index = segment.index;
        boolean advanced = false;
        try {
            // The segment is advanced before the file plays. CompletionListener reads index, the
            // direction that was current before the move.
            segment.advance(false);
            advanced = true;
            player.reset();
            player.setDataSource(voiceEngine.getMediaPath(segment.soundUrl));
            player.prepare();
            player.start();
            player.setOnCompletionListener(new CompletionListener(this));
        } catch (Exception ex) {
            tts.speak(segment.directions[index], TextToSpeech.QUEUE_ADD, null);
            if (!advanced) {
                segment.advance(false);
            }
        }
    }

    /**
     * Falls back to text-to-speech when the media download callback reports a
     * failure.
     */
    @Override
    public final void onError() {
        // On a failed download the current direction is spoken first, then the segment advances,
        // as on the speech-only path.
        tts.speak(segment.directions[segment.index], TextToSpeech.QUEUE_ADD, null);
        segment.advance(false);
    }
}
