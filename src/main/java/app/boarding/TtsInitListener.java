package app.boarding;

import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.Globals;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final StudentListAdapter announcer;

    public TtsInitListener(StudentListAdapter announcer) {
        this.announcer = announcer;
    }

    @Override
    public final void onInit(int status) {
        // Status 0 is TextToSpeech.SUCCESS. Only then is ttsMode set to 0, which the tag checks
        // need before they speak.
        if (status == 0) {
            this.announcer.tts.setLanguage(Locale.ENGLISH);
            this.announcer.tts.setPitch(1.0F);
            this.announcer.tts.setSpeechRate(1.0F);
            this.announcer.ttsMode = 0;
        } else {
            // On failure, ttsMode is left as it was and action 29 is logged.
            Globals.logCustomAction(29, -1, "tts status = failed");
            if (this.announcer.tts == null) {
                Globals.logCustomAction(29, -1, "tts == null");
            }
        }

    }
}
