/*
 * Speaks a tag check's failure message once its failure sound finishes playing, but only when
 * text-to-speech reported SUCCESS and the message is non-empty; #STUDENTNAME# is replaced with the
 * student's first name.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.Globals;

class FailSoundCompletion implements MediaPlayer.OnCompletionListener {
    private final TagEventRunnable runnable;
    private final TagEventCheck check;

    FailSoundCompletion(TagEventRunnable runnable, TagEventCheck check) {
        this.runnable = runnable;
        this.check = check;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (runnable.activity.ttsMode == TextToSpeech.SUCCESS) {
            if (check.getFailTTSMessage() != null && !check.getFailTTSMessage().isEmpty() && check.getFailTTSMessage() != "") {
                String showMessage = check.getFailTTSMessage().replace("#STUDENTNAME#", runnable.student.getFirstName());
                // QUEUE_ADD appends to any speech already queued instead of interrupting it.
                runnable.activity.tts.speak(showMessage, TextToSpeech.QUEUE_ADD, null);
                String customString = check.getFailTTSMessage();
                // The logged text is the stored template with the placeholder still in it, not the
                // spoken string.
                Globals.logCustomAction(48, runnable.student.getId(), customString);
            }
        }
    }
}
