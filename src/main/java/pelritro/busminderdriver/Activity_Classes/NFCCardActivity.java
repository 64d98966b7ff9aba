/*
 * Shows an NFC card tester screen with five value fields. The fields are disabled so they only
 * display values, and a back button closes the screen. While the screen is in front, NFC reader
 * mode hands tags to NfcTagCallback2, which is built with this activity. The views are public
 * fields, so code holding the activity can reach them.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritro.driver.R;

import app.handlers.NfcTagCallback2;

public class NFCCardActivity extends BaseActivity {
    public NfcAdapter nfcAdapter;

    public EditText pelriTroValueEdit;

    public EditText clearDecimalEdit;

    public EditText clearHexEdit;

    public EditText reverseDecimalEdit;

    public EditText reverseHexEdit;

    public LinearLayout cardValuesLayout;

    public ImageView promptImage;

    public ConstraintLayout testerLayout;

    public ConstraintLayout pelriTroLayout;

    public static final int ZERO = 0;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_nfc_card_tester);
        testerLayout = (ConstraintLayout) findViewById(R.id.contraintLayoutCardTesterView);
        pelriTroLayout = (ConstraintLayout) findViewById(R.id.layoutPelriTro);
        cardValuesLayout = (LinearLayout) findViewById(R.id.layoutCardValues);
        promptImage = (ImageView) findViewById(R.id.imgViewPromptNFCTest);
        pelriTroValueEdit = (EditText) findViewById(R.id.editTxtPelriTroValue);
        // Each value field is disabled straight after lookup, so the user cannot edit it.
        pelriTroValueEdit.setEnabled(false);
        clearDecimalEdit = (EditText) findViewById(R.id.editTxtClearDecimalValue);
        clearDecimalEdit.setEnabled(false);
        clearHexEdit = (EditText) findViewById(R.id.editTxtClearHexValue);
        clearHexEdit.setEnabled(false);
        reverseDecimalEdit = (EditText) findViewById(R.id.editTxtReverseDecimalValue);
        reverseDecimalEdit.setEnabled(false);
        reverseHexEdit = (EditText) findViewById(R.id.editTxtReverseHexValue);
        reverseHexEdit.setEnabled(false);
        ((Button) findViewById(R.id.btnBackNfcCardTester)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back button only finishes the activity.
                NFCCardActivity.this.finish();
            }
        });
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Reader mode is enabled only when the device has an NFC adapter; flag 1 is
        // FLAG_READER_NFC_A. Without an adapter nothing is scanned and the screen stays idle.
        if (this.nfcAdapter != null) {
            Bundle options = new Bundle();
            this.nfcAdapter.enableReaderMode(this, new NfcTagCallback2(this), 1, options);
        }
    }
}
