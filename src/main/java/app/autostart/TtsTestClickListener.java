package app.autostart;

import android.speech.tts.TextToSpeech;
import android.view.View;

public final class TtsTestClickListener implements View.OnClickListener {
    public final AboutDialog dialog;

    /**
     * Creates a listener for the spoken diagnostic phrase in the about dialog.
     */
    public TtsTestClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Queues a short text-to-speech diagnostic on the owning dialog engine.
     */
    @Override
    public final void onClick(View v) {
        // QUEUE_ADD appends the phrase after anything the shared engine is already saying, instead
        // of cutting it off.
        dialog.tts.speak("This is a test", TextToSpeech.QUEUE_ADD, null);
    }
}
