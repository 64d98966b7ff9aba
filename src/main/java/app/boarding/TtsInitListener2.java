package app.boarding;

import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.Globals;

import java.util.Locale;

public final class TtsInitListener2 implements TextToSpeech.OnInitListener {
    public final BoardingAdapter fragment;

    public TtsInitListener2(BoardingAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(int status) {
        // Status 0 is TextToSpeech.SUCCESS. It sets English at normal pitch and rate, and
        // ttsMode 0 lets tag checks speak and play sounds.
        if (status == 0) {
            this.fragment.tts.setLanguage(Locale.ENGLISH);
            this.fragment.tts.setPitch(1.0f);
            this.fragment.tts.setSpeechRate(1.0f);
            this.fragment.ttsMode = 0;
            return;
        }
        // On failure only action 29 is logged, and ttsMode keeps its previous value.
        Globals.logCustomAction(29, -1, "tts status = failed");
        if (this.fragment.tts == null) {
            Globals.logCustomAction(29, -1, "tts == null");
        }
    }
}
