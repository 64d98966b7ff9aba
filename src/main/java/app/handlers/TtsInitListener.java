/*
 * Start-up callback for text-to-speech. On success it gives the activity's engine English, normal
 * pitch and normal rate and sets ttsStatus to 0. On failure it only logs.
 */
package app.handlers;

import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.Activity_Classes.BaseActivity;
import pelritro.busminderdriver.Globals;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final BaseActivity activity;

    public TtsInitListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS){
            // Set language
            activity.textToSpeech.setLanguage(Locale.ENGLISH);
            // Set pitch
            activity.textToSpeech.setPitch(1);
            // Set speech rate
            activity.textToSpeech.setSpeechRate(1);

            // On failure ttsStatus keeps whatever value it had before.
            activity.ttsStatus = 0;
        }
        else{
            Globals.logCustomAction(29, -1, "tts status = failed");
            // A second log entry records when the activity holds no engine at all.
            if(activity.textToSpeech == null){
                Globals.logCustomAction(29, -1, "tts == null");
            }
        }
    }
}
