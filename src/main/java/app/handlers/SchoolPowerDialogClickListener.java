/*
 * Opens the power options dialog on the school screen. The dialog is inflated from the power
 * options layout and coloured for day or night mode. Shutdown is wired to
 * PowerShutdownClickListener, restart to PowerRestartClickListener2 and close to
 * SchoolDismissClickListener. Each click builds a new dialog and stores it in
 * activity.alertDialog, which is the field the close listener later dismisses.
 */
package app.handlers;

import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.SchoolActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class SchoolPowerDialogClickListener
    implements View.OnClickListener
{
    public final SchoolActivity activity;

    public SchoolPowerDialogClickListener(SchoolActivity schoolActivity)
    {
        activity = schoolActivity;
    }

    @Override
    public final void onClick(View view)
    {
        int i = SchoolActivity.DEFAULT_VALUE;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the view is inflated
        // with no parent because the dialog hosts it.
        LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        View dialogView = layoutinflater.inflate(R.layout.dialog_power_options, null);
        builder.setView(dialogView);
        TextView title = (TextView)dialogView.findViewById(R.id.txtViewTitlePower);
        Button shutdownButton = (Button)dialogView.findViewById(R.id.btnShutdownPowerOptions);
        Button button1 = (Button)dialogView.findViewById(R.id.btnRestartPowerOptions);
        Button button2 = (Button)dialogView.findViewById(R.id.btnClosePowerOptions);
        // This view is looked up on the activity, not the dialog, so R.id.text2 must exist in the
        // activity's layout or the next line throws.
        TextView textview1 = (TextView)activity.findViewById(R.id.text2);
        // LinkMovementMethod makes links in that text respond to taps.
        textview1.setMovementMethod(LinkMovementMethod.getInstance());
        // Colours follow Globals.isNightMode: the night-mode palette while it is on, the
        // normal palette otherwise.
        if(Globals.isNightMode)
        {
            shutdownButton.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            button1.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            button2.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimary));
        } else
        {
            shutdownButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            button1.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            button2.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        }
        // The shutdown button is removed (GONE) unless shutdown is enabled; restart and close
        // always stay visible.
        if(!Globals.isShutdownEnabled)
            shutdownButton.setVisibility(View.GONE);
        shutdownButton.setOnClickListener(new PowerShutdownClickListener());
        button1.setOnClickListener(new PowerRestartClickListener2());
        button2.setOnClickListener(new SchoolDismissClickListener(activity));
        // SchoolDismissClickListener reads activity.alertDialog only when it is clicked, so the
        // field must hold this dialog before it is shown.
        activity.alertDialog = builder.create();
        // Because the dialog is cancelable, the back key also closes it without going through the
        // close listener.
        activity.alertDialog.setCancelable(true);
        activity.alertDialog.show();
    }
}
