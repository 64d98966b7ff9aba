/*
 * Releases the MediaPlayer when a downloaded clip finishes, then queues the SpeechAudioCallback's
 * text on the fragment's text-to-speech after any speech already queued, unless that text is null
 * or empty.
 */
package app.driver.ui;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener
{
	final SpeechAudioCallback speechCallback;
	
	public AudioCompletionListener(SpeechAudioCallback speechCallback)
	{
		this.speechCallback = speechCallback;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mp.release();
		if (speechCallback.text == null || speechCallback.text.equals(""))
		{
			return;
		} else {
			speechCallback.routeFragment.textToSpeech.speak(speechCallback.text, TextToSpeech.QUEUE_ADD, null);
		}
	}
}
