package app.driver.voice;

import app.driver.listeners.ZoomResetListener;

/**
 * Told when the bus enters a spotlight: the zoom level to use, and the sound and text to play.
 * Leaving the spotlight resets the zoom.
 */
public interface VoicePromptListener extends ZoomResetListener {
    void playVoicePrompt(int zoomLevel, String soundUrl, String text);
}
