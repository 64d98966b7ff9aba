/*
 * Turns a broadcast into a timed confirm dialog, with an optional sound clip and a spoken prompt,
 * but only while the owning BaseActivity is resumed. The dialog is built from the intent's extras
 * and shown. It is then handed to a DialogDismissRunnable on the shared handler, so it closes by
 * itself after the timeout. When a sound URL is given, speech follows the clip: after playback
 * ends, or at once if loading fails. Without a sound URL, speech starts straight away.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import app.autostart.ConfirmDialog;

import java.io.IOException;

public class AlertPromptReceiver extends BroadcastReceiver {
    public final BaseActivity activity;
    public final Handler handler;

    public AlertPromptReceiver(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts that arrive while the activity is not resumed are dropped rather than
            // queued, so no dialog or sound is started behind another screen.
            if (activity.resumed) {
                final String alertTitle = intent.getStringExtra("alertTitle");
                String alertMessage = intent.getStringExtra("alertMessage");
                String okButtonTitle = intent.getStringExtra("okButtonTitle");
                String cancelButtonTitle = intent.getStringExtra("cancelButtonTitle");
                String soundURL = intent.getStringExtra("soundURL");
                final String voicePrompt = intent.getStringExtra("VoicePrompt");
                // Seconds before the dialog closes itself. A missing extra gives 10, which the
                // postDelayed call below turns into 10 * 1000 = 10000 ms.
                int timeout = intent.getIntExtra("timeout", 10);

                final ConfirmDialog confirmDialogBuilder = new ConfirmDialog(activity, alertTitle, alertMessage);
                confirmDialogBuilder.showCancel();
                confirmDialogBuilder.setConfirmText(okButtonTitle);
                confirmDialogBuilder.cancelButton.setText(cancelButtonTitle);

                AlertDialog promptDialog = confirmDialogBuilder.create();
                promptDialog.show();

                DialogDismissRunnable dialogDismisser = new DialogDismissRunnable(promptDialog);
                // The dismisser checks isShowing first, so if the driver has already answered the
                // dialog, the delayed run does nothing.
                handler.postDelayed(dialogDismisser, timeout * 1000);

                if (soundURL != null && !soundURL.equals("")) {
                    MediaPlayer mp = new MediaPlayer();
                    mp.reset();
                    try {
                        mp.setDataSource(soundURL);
                        // prepare() is synchronous, so the clip is loaded on the receiving thread
                        // before playback or speech can begin.
                        mp.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a load failure the player is released and the voice prompt is spoken
                        // straight away. The method then returns, so start() is never called on
                        // the failed player.
                        mp.release();
                        if (voicePrompt != null && activity.ttsStatus == 0 && !voicePrompt.equals("")) {
                            activity.textToSpeech.speak(voicePrompt, TextToSpeech.QUEUE_ADD, null);
                        }
                        return;
                    }
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Speech needs a non-empty prompt and ttsStatus 0; QUEUE_ADD
                            // appends behind anything already being spoken.
                            if (voicePrompt != null && activity.ttsStatus == 0 && !voicePrompt.equals("")) {
                                activity.textToSpeech.speak(voicePrompt, TextToSpeech.QUEUE_ADD, null);
                            }
                            // Releasing here, after the speech has been queued, frees the player
                            // only once its clip has finished.
                            mp.release();
                        }
                    });
                } else {
                    if (voicePrompt != null && activity.ttsStatus == 0 && !voicePrompt.equals("")) {
                        activity.textToSpeech.speak(voicePrompt, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
        } catch (Exception e){
            // Any exception while building the dialog or starting playback is printed and
            // swallowed, so onReceive never throws.
            e.printStackTrace();
        }
    }
}
