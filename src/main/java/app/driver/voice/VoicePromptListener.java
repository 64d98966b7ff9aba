package app.driver.voice;

/**
 * Told when the bus enters a spotlight: the zoom level to use, and the sound and text to play.
 */
public interface VoicePromptListener {
    void playVoicePrompt(int zoomLevel, String soundUrl, String text);
}
