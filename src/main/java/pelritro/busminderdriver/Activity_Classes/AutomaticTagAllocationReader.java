/*
 * Reads NFC tags for AutomaticTagAllocationActivity: each discovered tag's ID bytes are converted
 * with HexUtil.toHex and passed to handleScannedTag.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import app.autostart.HexUtil;

public class AutomaticTagAllocationReader implements NfcAdapter.ReaderCallback {
    public final AutomaticTagAllocationActivity activity;

    public AutomaticTagAllocationReader(AutomaticTagAllocationActivity activity) {
        this.activity = activity;
    }

    public void onTagDiscovered(Tag tag) {
        final String tagId = HexUtil.toHex(tag.getId());
        // Reader-mode callbacks arrive off the UI thread, so the handling is posted to it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AutomaticTagAllocationActivity.handleScannedTag(activity, tagId);
            }
        });
    }
}
