/*
 * Checks a PIN typed into a login-tag dialog against the maintenance password from the last bus
 * status response. A match opens the support activity. A mismatch builds and shows a separate
 * one-button "Incorrect Pin" dialog from the generic confirmation layout, coloured for night or
 * day mode. After either outcome the original PIN dialog is closed if it is still showing.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class PasswordCheckListener implements View.OnClickListener {
    public final EditText text;
    public final AlertDialog dialog;
    public final LoginTagActivity activity;

    public PasswordCheckListener(LoginTagActivity activity, EditText text, AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        GetBusStatusResponse r = Globals.busStatusResponse;
        // With no status response or no password this stays null, so no input can match and the
        // error dialog appears.
        String maintenancePassword = r == null ? null : r.getMaintenancePassword();
        // The comparison is exact and case sensitive; for example "1234 " with a trailing space
        // does not match "1234".
        if (maintenancePassword != null && text.getText().toString().equals(maintenancePassword)) {
            Intent root = new Intent(activity, SupportActivity.class);
            activity.startActivity(root);
        } else {
            AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rootView = layoutInflater.inflate(R.layout.dialog_generic_confirmation, null);
            myBuilder.setView(rootView);

            Button btnCancel = rootView.findViewById(R.id.btnAboutCancel);
            Button btnConfirm = rootView.findViewById(R.id.btnConfirm);
            TextView txtMessage = rootView.findViewById(R.id.txtViewMessageAlert);
            TextView txtTitle = rootView.findViewById(R.id.txtViewLoginTagTitle);
            ImageView imgTitleImage = rootView.findViewById(R.id.imgViewTitleImage);
            EditText editTextInput = rootView.findViewById(R.id.editTextInput);

            // Colours follow the global night-mode flag: both buttons get the dark shade and the
            // background gets the primary shade.
            if (Globals.isNightMode) {
                btnCancel.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
                btnConfirm.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
                rootView.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimary));
            }
            else {
                btnCancel.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                btnConfirm.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                rootView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            }

            txtTitle.setText("Incorrect Pin");
            txtMessage.setText("The incorrect pincode was provided");
            // The shared layout also has an image and an input field, hidden here because this
            // dialog only reports the error.
            imgTitleImage.setVisibility(View.GONE);
            editTextInput.setVisibility(View.GONE);

            // Only the confirm button remains, relabelled OK.
            btnCancel.setVisibility(View.GONE);
            btnConfirm.setText("OK");
            // This local dialog shadows the field inside the else block, so the OK button's
            // listener closes this error dialog, not the PIN dialog.
            final AlertDialog dialog = myBuilder.create();
            btnConfirm.setOnClickListener(new DismissDialogListener(activity, dialog));

            dialog.show();
        }
        // After the else block the name refers to the field again, so this closes the PIN-entry
        // dialog on both the match and the mismatch path.
        if (dialog.isShowing()
                && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
