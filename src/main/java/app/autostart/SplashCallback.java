package app.autostart;

/**
 * Marks the screen that hears of the NFC tags NfcHolder reads (SplashLoginActivity).
 */
public interface SplashCallback {
}
