/*
 * Reader-mode NFC callback for the late-slip screen. It turns the tag ID bytes into hex and finds
 * the matching student, then fetches that student's last trip. For a student not yet on board it
 * also records the tag and sends it.
 */
package app.handlers;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import app.autostart.HexUtil;

public final class NfcTagCallback implements NfcAdapter.ReaderCallback {
    public final LateSlipPrintActivity activity;

    public NfcTagCallback(LateSlipPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTagDiscovered(Tag tag) {
        String nfcTagId = HexUtil.toHex(tag.getId());
        Student student = Globals.findStudentByTag(nfcTagId);
        if (student != null) {
            activity.fetchLastTrip(student.getId(), nfcTagId, student.getName());
            // Students already on board only get the trip lookup. The tag is stored and sent with
            // code 1; the broadcast path uses 15.
            if (!student.getOnBoard()) {
                student.setLastTagId(nfcTagId);
                activity.sendStudentTag(student, 1);
            }

        }
    }
}
