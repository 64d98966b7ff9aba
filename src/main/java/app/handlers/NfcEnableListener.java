/*
 * On click, starts NFC tag reading for the splash login screen through its NfcHolder. A new
 * DialogOwner is created, stored in the holder and shown, then the adapter enters reader mode for
 * NFC-A tags and sends results to an NfcTagCallback. With no adapter the click does nothing.
 */
package app.handlers;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;

import app.autostart.DialogOwner;
import app.autostart.NfcHolder;
import app.autostart.NfcTagCallback;
import pelritro.busminderdriver.Activity_Classes.SplashLoginActivity;

public final class NfcEnableListener implements View.OnClickListener {

    public final SplashLoginActivity activity;

    public NfcEnableListener(SplashLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        NfcHolder nfcHolder = activity.nfcHelper;
        if (nfcHolder.adapter != null) {
            // The empty Bundle passes no extra reader-mode options.
            Bundle extras = new Bundle();
            (nfcHolder.dialogOwner = new DialogOwner(nfcHolder.activity)).show();
            NfcAdapter adapter = nfcHolder.adapter;
            adapter.enableReaderMode(nfcHolder.activity, new NfcTagCallback(nfcHolder), NfcAdapter.FLAG_READER_NFC_A, extras);
        }
    }
}
