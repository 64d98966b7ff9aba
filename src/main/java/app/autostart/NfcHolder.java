package app.autostart;

import android.app.Activity;
import android.nfc.NfcAdapter;

/**
 * NFC reading on the splash login screen: the device's adapter (null without NFC), the dialog
 * shown while a tag is awaited, and who hears of a tag.
 */
public class NfcHolder {
    public final Activity activity;
    public final NfcAdapter adapter;
    public final SplashCallback tagListener;
    public ReadCallback readCallback;
    public DialogOwner dialogOwner;

    public NfcHolder(Activity activity, SplashCallback tagListener) {
        this.activity = activity;
        this.tagListener = tagListener;
        this.adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    /**
     * Told after each tag that NfcTagCallback reads.
     */
    public interface ReadCallback {
        void onTagRead();
    }
}
