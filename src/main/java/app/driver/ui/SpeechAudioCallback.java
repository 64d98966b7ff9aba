/*
 * Finishes playAudio's download path. MediaCache calls onSuccess once the clip is cached; it plays
 * the clip from the cached path on the player playAudio created, and AudioCompletionListener then
 * speaks the text. onError, or any failure while preparing or starting, releases the player and
 * speaks non-empty text straight away.
 */
package app.driver.ui;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import app.autostart.MediaCache;

public final class SpeechAudioCallback implements MediaCache.Callback
{
	final RouteFragment routeFragment;
	final MediaPlayer player;
	final MediaCache mediaCache;
	final String soundUrl;
	final String text;
	
	public SpeechAudioCallback(RouteFragment routeFragment, MediaPlayer mp, MediaCache mediaCache, String soundUrl, String text)
	{
		this.routeFragment= routeFragment;
		this.player = mp;
		this.mediaCache = mediaCache;
		this.soundUrl = soundUrl;
		this.text = text;
	}
	
	@Override
	public void onSuccess()
	{
		try {
			player.reset();
			player.setDataSource(mediaCache.getMediaPath(soundUrl));
			player.prepare();
			player.start();
			player.setOnCompletionListener(new AudioCompletionListener(this));
		} catch (Exception e) {
			player.release();
			if (text == null || text.equals("")) {
				return;
			} else {
				routeFragment.textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
			}
		}
	}
	
	@Override
	public void onError()
	{
		player.release();
		if (text == null || text.equals("")) {
			return;
		} else {
			routeFragment.textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}
}
