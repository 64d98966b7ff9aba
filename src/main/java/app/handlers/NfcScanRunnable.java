/*
 * Shows a scanned NFC card's values on the card-tester screen. It hides the prompt image, reveals
 * the value panels, switches the tester background to its scanned image and fills five text
 * fields. It touches views, so Android requires it to run on the UI thread.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.NFCCardActivity;

import com.pelritro.driver.R;

public final class NfcScanRunnable implements Runnable {

    private final NFCCardActivity activity;
    private final String scanId;
    private final String firstLine;
    private final String secondLine;
    private final String thirdLine;

    public NfcScanRunnable(NFCCardActivity activity, String scanId, String firstLine, String secondLine, String thirdLine) {
        this.activity = activity;
        this.scanId = scanId;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
    }

    @Override
    public final void run() {
        this.activity.promptImage.setVisibility(View.GONE);
        this.activity.pelriTroLayout.setVisibility(View.VISIBLE);
        this.activity.testerLayout.setBackgroundResource(R.drawable.nfc_card_tester_scanned);
        this.activity.cardValuesLayout.setVisibility(View.VISIBLE);
        // scanId fills both the first and the second field. The three line strings fill the
        // remaining fields in order. String.valueOf turns a null argument into the text "null".
        this.activity.pelriTroValueEdit.setText(String.valueOf(this.scanId));
        this.activity.reverseHexEdit.setText(String.valueOf(this.scanId));
        this.activity.clearHexEdit.setText(String.valueOf(this.firstLine));
        this.activity.clearDecimalEdit.setText(String.valueOf(this.secondLine));
        this.activity.reverseDecimalEdit.setText(String.valueOf(this.thirdLine));
    }
}
