/*
 * Text-to-speech initialisation listener for the trip screen. On status 0 (TextToSpeech.SUCCESS)
 * it sets English at normal pitch and rate and sets activity.ttsMode to 0. On any other status it
 * logs custom action 29, adding a second entry when activity.tts is null.
 */
package app.handlers;

import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

import java.util.Locale;

public final class TripTtsInitListener
    implements TextToSpeech.OnInitListener
{
    public final TripActivity activity;

    public TripTtsInitListener(TripActivity tripactivity)
    {
        activity = tripactivity;
    }

    @Override
    public final void onInit(int i)
    {
        if(i == 0)
        {
            activity.tts.setLanguage(Locale.ENGLISH);
            activity.tts.setPitch(1.0F);
            activity.tts.setSpeechRate(1.0F);
            activity.ttsMode = 0;
            return;
        } else
        {
            Globals.logCustomAction(29, -1, "tts status = failed");
            if(activity.tts == null)
                Globals.logCustomAction(29, -1, "tts == null");
            return;
        }
    }
}
