/*
 * Handles an NFC tag read. It turns the tag ID into hex, hands it to the login activity's log task
 * on the UI thread, then notifies any read callback.
 */
package app.autostart;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import app.handlers.TagLogTask;
import pelritro.busminderdriver.Activity_Classes.SplashLoginActivity;

public final class NfcTagCallback implements NfcAdapter.ReaderCallback {
    public final NfcHolder nfcHolder;

    public NfcTagCallback(NfcHolder nfcHolder) {
        this.nfcHolder = nfcHolder;
    }

    @Override
    public final void onTagDiscovered(Tag tag) {
        String tagId = HexUtil.toHex(tag.getId());
        if (nfcHolder.tagListener != null) {
            // The listener must be a SplashLoginActivity, or this cast throws.
            SplashLoginActivity activity = (SplashLoginActivity) nfcHolder.tagListener;
            activity.runOnUiThread(new TagLogTask(activity, activity, tagId));
        }
        if (nfcHolder.readCallback != null) {
            nfcHolder.readCallback.onTagRead();
        }
    }
}
