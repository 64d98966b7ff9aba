package app.triplist.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

/**
 * Shows a dialog with shutdown and restart options.
 */
public final class TripListPowerOptionsClickListener implements View.OnClickListener {

    public final TripListActivity activity;

    /**
     * Create the listener.
     *
     * @param activity instance
     */
    public TripListPowerOptionsClickListener(TripListActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {

        // Build the alert using the passed dialog view.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

        /*--------------------------------------------------------------------------
         * Retrieve the dialog view from the layout resources and
         * attach it to the dialog.
         *--------------------------------------------------------------------------*/
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Null root because builder.setView attaches the view, so no parent layout params apply.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_power_options, null);

        builder.setView(dialogView);

        /*--------------------------------------------------------------------------
         * Retrieve interface elements and bind events to them.
         *-------------------------------------------------------------------------*/
        TextView textViewTitle = dialogView.findViewById(R.id.txtViewTitlePower);
        Button btnShutDown = dialogView.findViewById(R.id.btnShutdownPowerOptions);
        Button btnRestart = dialogView.findViewById(R.id.btnRestartPowerOptions);
        Button btnClose = dialogView.findViewById(R.id.btnClosePowerOptions);
        /*--------------------------------------------------------------------------
         * Use the night mode colour scheme while night mode is on.
         *--------------------------------------------------------------------------*/
        if (Globals.isNightMode) {
            // Night colours in night mode, day colours otherwise. Buttons get the dark shade
            // and the dialog body gets the lighter one.
            btnShutDown.setBackgroundColor(this.activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            btnRestart.setBackgroundColor(this.activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            btnClose.setBackgroundColor(this.activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            dialogView.setBackgroundColor(this.activity.getResources().getColor(R.color.colorNightModePrimary));
        } else {
            btnShutDown.setBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimaryDark));
            btnRestart.setBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimaryDark));
            btnClose.setBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimaryDark));
            dialogView.setBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimary));
        }

        // Hide the shutdown button unless the flag is set.
        if (!Globals.isShutdownEnabled) {
            // Restart and Close stay visible whether or not the flag is set.
            btnShutDown.setVisibility(View.GONE);
        }

        // Wire up the listeners.
        btnShutDown.setOnClickListener(new TripListShutdownClickListener());
        // The shutdown and restart listeners act at once, with no further confirmation.
        btnRestart.setOnClickListener(new TripListRestartClickListener());
        // Close dismisses activity.alertDialog, which is assigned below before the dialog is
        // shown.
        btnClose.setOnClickListener(new TripListCloseDialogClickListener(this.activity));

        // Stored on the activity so TripListCloseDialogClickListener can reach it; each click
        // replaces the previous reference.
        this.activity.alertDialog = builder.create();
        // Cancelable, so the back key closes the dialog as well as the Close button.
        this.activity.alertDialog.setCancelable(true);
        this.activity.alertDialog.show();

    }
}
