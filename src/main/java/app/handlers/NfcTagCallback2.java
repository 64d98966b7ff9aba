/*
 * Turns a discovered NFC tag's id into four text forms and hands them to NFCCardActivity on the UI
 * thread. The hex id is reversed character by character, parsed as base 16 into a decimal string,
 * and that decimal string is reversed again. If parsing fails, both decimal forms are left as
 * "Invalid Hex".
 */
package app.handlers;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import app.autostart.HexUtil;
import pelritro.busminderdriver.Activity_Classes.NFCCardActivity;

public final class NfcTagCallback2
        implements NfcAdapter.ReaderCallback
{
    public final NFCCardActivity activity;

    public NfcTagCallback2(NFCCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTagDiscovered(final Tag tag)
    {
        String uid = HexUtil.toHex(tag.getId());

        String tidStringLE = "Invalid Hex";
        StringBuilder builder = new StringBuilder(uid);
        // The reversal works on characters, not bytes: "A1B2" becomes "2B1A", not "B2A1".
        builder.reverse();
        String reversedUid = builder.toString();

        String tidStringBE;

        try
        {
            // Long.parseLong fails on more than 16 hex digits or on a value above Long.MAX_VALUE,
            // and the catch turns that into the sentinel text.
            tidStringBE = String.valueOf(Long.parseLong(reversedUid, 16));
        }
        catch (Exception ex)
        {
            tidStringBE = "Invalid Hex";
        }

        if (!tidStringBE.equals("Invalid Hex"))
        {
            StringBuilder builder2 = new StringBuilder(tidStringBE);
            builder2.reverse();
            // For example "2B1A" parses to 11034, which reverses to "43011".
            tidStringLE = builder2.toString();
        }

        // All four strings are passed together in one runnable, so the activity's UI is updated on
        // its own thread.
        activity.runOnUiThread(new NfcScanRunnable(activity, uid, reversedUid, tidStringBE, tidStringLE));
    }
}
