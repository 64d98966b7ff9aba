/*
 * Runs when a tag check's OK sound finishes: shows a short toast, then, if text-to-speech reported
 * SUCCESS and the check has a non-empty OK message, speaks it with #STUDENTNAME# replaced by the
 * student's first name.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;
import pelritro.busminderdriver.Globals;

class OkSoundCompletion implements MediaPlayer.OnCompletionListener {
    private final TagEventRunnable runnable;
    private final TagEventCheck check;

    OkSoundCompletion(TagEventRunnable runnable, TagEventCheck check) {
        this.runnable = runnable;
        this.check = check;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Toast.makeText(runnable.activity, "media completed", Toast.LENGTH_SHORT).show();
        if (runnable.activity.ttsMode == TextToSpeech.SUCCESS) {
            if (check.getoKTTSMessage() != null && !check.getoKTTSMessage().isEmpty() && check.getoKTTSMessage() != "") {
                String showMessage = check.getoKTTSMessage().replace("#STUDENTNAME#", runnable.student.getFirstName());
                runnable.activity.tts.speak(showMessage, TextToSpeech.QUEUE_ADD, null);
                // Unlike FailSoundCompletion, this logs the spoken text with the first name
                // already substituted.
                Globals.logCustomAction(48, runnable.student.getId(), showMessage);
            }
        }
    }
}
