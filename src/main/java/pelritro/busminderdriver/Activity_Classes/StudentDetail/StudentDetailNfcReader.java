/*
 * Turns each NFC tag read on the student detail screen into a
 * "pelritro.busminderdriver.BlueToothNFC" broadcast, with the tag id as upper-case hex under
 * "studentTag" and TagSource 1.
 */
package pelritro.busminderdriver.Activity_Classes.StudentDetail;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import app.autostart.HexUtil;

public final class StudentDetailNfcReader implements NfcAdapter.ReaderCallback {
    public final StudentDetailActivity activity;

    public StudentDetailNfcReader(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        tag.getId();
        String id = HexUtil.toHex(tag.getId());
        // The reader callback does not run on the UI thread, so the broadcast is posted to it
        // through the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("pelritro.busminderdriver.BlueToothNFC");
                intent.putExtra("studentTag", id.toUpperCase());
                intent.putExtra("TagSource", 1);
                activity.sendBroadcast(intent);
            }
        });
    }
}
