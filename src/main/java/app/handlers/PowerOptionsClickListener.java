/*
 * Opens the power-options dialog from the tag login screen. It inflates the dialog layout, colours
 * the buttons and background by night mode, and hides the shutdown button when shutdown is
 * disabled. It then wires the shutdown, restart and close buttons. The built dialog is stored in
 * the activity's confirmDialog field and shown.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class PowerOptionsClickListener implements View.OnClickListener {

    private final LoginTagActivity activity;

    public PowerOptionsClickListener(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_power_options, null);
        builder.setView(dialogView);

        TextView txtViewTitlePowerOptions;
        Button btnShutdownPowerOptions;
        Button btnRestartPowerOptions;
        Button btnClosePowerOptions;

        txtViewTitlePowerOptions = (TextView) dialogView.findViewById(R.id.txtViewTitlePower);


        btnShutdownPowerOptions = (Button) dialogView.findViewById(R.id.btnShutdownPowerOptions);
        btnRestartPowerOptions = (Button) dialogView.findViewById(R.id.btnRestartPowerOptions);
        btnClosePowerOptions = (Button) dialogView.findViewById(R.id.btnClosePowerOptions);

        // Night mode uses the night primary-dark colour for the buttons and night primary for the
        // background. Otherwise the day pair is used.
        if (Globals.isNightMode) {

            btnShutdownPowerOptions.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            btnRestartPowerOptions.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            btnClosePowerOptions.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimary));

        } else {
            btnShutdownPowerOptions.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            btnRestartPowerOptions.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            btnClosePowerOptions.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));

        }

        // GONE also removes the button from the layout, so the other buttons take its space. Its
        // click listener is still set below, but a hidden button cannot be tapped.
        if (!Globals.isShutdownEnabled) {
            //make the shutdown button invisible
            btnShutdownPowerOptions.setVisibility(View.GONE);
        }

        // Only the close listener is given the activity. The shutdown and restart listeners are
        // built with no arguments.
        btnShutdownPowerOptions.setOnClickListener(new ShutdownDialogListener());
        btnRestartPowerOptions.setOnClickListener(new RestartDialogListener());
        btnClosePowerOptions.setOnClickListener(new LoginTagDismissListener(activity));

        // Assigning the new dialog replaces whatever the field held before. setCancelable(true)
        // lets the back key close the dialog.
        activity.confirmDialog = builder.create();
        activity.confirmDialog.setCancelable(true);
        activity.confirmDialog.show();
    }
}
