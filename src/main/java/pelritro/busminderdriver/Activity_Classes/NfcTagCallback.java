/*
 * Reads each discovered NFC tag's ID as a hex string and passes it to TripActivity.tagStudent on
 * the UI thread.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import app.autostart.HexUtil;

public final class NfcTagCallback implements NfcAdapter.ReaderCallback {
    /**
     * Reference to the TripActivity
     */
    public final TripActivity activity;

    public NfcTagCallback(final TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public final void onTagDiscovered(final Tag tag) {
        tag.getId();
        final String tagId = HexUtil.toHex(tag.getId());

        // Reader callbacks arrive off the UI thread, so the tagging work is posted back to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TripActivity.tagStudent(activity, tagId, 1, false);
            }
        });
    }
}
