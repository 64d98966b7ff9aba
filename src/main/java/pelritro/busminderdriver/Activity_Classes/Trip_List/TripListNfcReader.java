/*
 * Shows a short toast with the hex id of each NFC tag read while TripListActivity uses this
 * reader; no broadcast or lookup follows the read.
 */
package pelritro.busminderdriver.Activity_Classes.Trip_List;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.Toast;

import app.autostart.HexUtil;

public final class TripListNfcReader implements NfcAdapter.ReaderCallback {
    public final TripListActivity activity;

    public TripListNfcReader(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        final String id = HexUtil.toHex(tag.getId());
        // Toasts must be shown on the UI thread, and the reader callback does not run on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Tag " + id + " Found" , Toast.LENGTH_SHORT).show();
            }
        });
    }

}
