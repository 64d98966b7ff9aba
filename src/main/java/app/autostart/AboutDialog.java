/*
 * Builds an about dialog from an inflated layout, shows the given message, and hooks its buttons
 * to listeners that dismiss the dialog, speak a test phrase, broadcast a Bluetooth reset, or open
 * the support screen. The night-mode flag picks the colour scheme, and then the AlertDialog is
 * created but not shown, so the caller must show it.
 */
package app.autostart;

import android.app.AlertDialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import colors.ViewColorHelper;

public final class AboutDialog {

    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    /**
     * The context that BluetoothResetClickListener uses to send its broadcast and build its
     * confirm dialog.
     */
    public Context c;
    public View v;
    public Button btnCancel;
    public Button btnTestTTIS;
    public Button btnTimetable;
    public TextView tvMessageAlert;
    public Button btnResetBluetooth;
    public Button btnMore;
    /**
     * The caller's engine, stored by reference; TtsTestClickListener speaks through it, and this
     * class never creates or shuts it down.
     */
    public TextToSpeech tts;

    /**
     * Inflates the about dialog, wires its buttons, and applies night mode or
     * day colours before creating the framework dialog.
     */
    public AboutDialog(Context context, String message, TextToSpeech textToSpeech) {
        builder = new AlertDialog.Builder(context);
        this.c = context;
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is null because the builder, through setView, attaches the view to the
        // dialog.
        v = factory.inflate(R.layout.dialog_about, null);
        builder.setView(v);
        tts = textToSpeech;
        btnCancel = (Button) v.findViewById(R.id.btnAboutCancel);
        btnTestTTIS = (Button) v.findViewById(R.id.btnAboutTestTTS);
        btnTimetable = (Button) v.findViewById(R.id.btnAboutTimetable);
        tvMessageAlert = (TextView) v.findViewById(R.id.txtViewAboutMessageAlert);
        TextView tvTitle = (TextView) v.findViewById(R.id.txtViewAboutTitle);
        btnResetBluetooth = (Button) v.findViewById(R.id.btnAboutResetBluetooth);
        btnMore = (Button) v.findViewById(R.id.btnAboutMore);
        // The listeners hold this object rather than copies, so they read c, tts and dialog when a
        // click happens; dialog is still null until the constructor's last line.
        btnCancel.setOnClickListener(new DismissClickListener(this));
        btnTestTTIS.setOnClickListener(new TtsTestClickListener(this));
        btnResetBluetooth.setOnClickListener(new BluetoothResetClickListener(this));
        btnMore.setOnClickListener(new SupportClickListener(context));
        tvMessageAlert.setText(message);

        // The flag is read once, so a later change of night mode does not recolour an already
        // built dialog.
        if (Globals.isNightMode) {
            ViewColorHelper.tintButton(v, R.color.colorNightModePrimaryDark, btnCancel);
            ViewColorHelper.tintButton(v, R.color.colorNightModePrimaryDark, btnTimetable);
            ViewColorHelper.tintButton(v, R.color.colorNightModePrimaryDark, btnTestTTIS);
            v.setBackgroundColor(v.getResources().getColor(R.color.colorNightModePrimary));
        } else {
            ViewColorHelper.tintButton(v, R.color.colorPrimaryDark, btnCancel);
            ViewColorHelper.tintButton(v, R.color.colorPrimaryDark, btnTimetable);
            ViewColorHelper.tintButton(v, R.color.colorPrimaryDark, btnTestTTIS);
            v.setBackgroundColor(v.getResources().getColor(R.color.colorPrimary));
        }

        // create() only builds the dialog, and dialog is the field the listeners act on once it is
        // shown.
        dialog = builder.create();
    }

}
