/*
 * Opens the power options dialog on the trip screen, using the same layout and colour rules as the
 * school screen's version. Shutdown is wired to ShutdownDialogListenerAlt, restart to
 * RestartDialogListenerAlt, and close to TripDialogDismissListener with the activity. The dialog
 * is stored in activity.endTripDialog, replacing whatever that field held. The layout's title view
 * is looked up but not changed.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class TripPowerDialogClickListener
    implements android.view.View.OnClickListener
{
    public final TripActivity activity;

    public TripPowerDialogClickListener(TripActivity tripactivity)
    {
        activity = tripactivity;
    }

    @Override
    public final void onClick(View view)
    {
        boolean flag = TripActivity.tripStarted;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the view is inflated
        // with no parent because the dialog hosts it.
        LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        View dialogView = layoutinflater.inflate(R.layout.dialog_power_options, null);
        builder.setView(dialogView);
        TextView textview = (TextView)dialogView.findViewById(R.id.txtViewTitlePower);
        Button shutdownButton = (Button)dialogView.findViewById(R.id.btnShutdownPowerOptions);
        Button button = (Button)dialogView.findViewById(R.id.btnRestartPowerOptions);
        Button closeButton = (Button)dialogView.findViewById(R.id.btnClosePowerOptions);
        // The night-mode palette in night mode, the normal palette otherwise.
        if(Globals.isNightMode)
        {
            shutdownButton.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            button.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            closeButton.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimary));
        } else
        {
            shutdownButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            button.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            closeButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        }
        // Shutdown is removed (GONE) unless shutdown is enabled; restart and close always
        // stay visible.
        if(!Globals.isShutdownEnabled)
            shutdownButton.setVisibility(View.GONE);
        shutdownButton.setOnClickListener(new ShutdownDialogListenerAlt());
        button.setOnClickListener(new RestartDialogListenerAlt());
        closeButton.setOnClickListener(new TripDialogDismissListener(activity));
        // The close listener receives only the activity, not the dialog, so the dialog is placed
        // in this field before it is shown.
        activity.endTripDialog = builder.create();
        // Because the dialog is cancelable, the back key also closes it.
        activity.endTripDialog.setCancelable(true);
        activity.endTripDialog.show();
    }
}
