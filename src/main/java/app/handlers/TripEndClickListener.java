/*
 * Handles the end-trip button. It first blocks ending the trip while Globals.onBoardCount is
 * positive and school setting 190 is "true", showing a warning dialog that offers only OK.
 * Otherwise, when end-trip confirmation is on, it shows either the teacher-name dialog or the
 * end-trip dialog, depending on the trip's teacher flag. When confirmation is off, it asks the
 * school prompts starting at index 0 with an empty answer list.
 */
package app.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TripEndClickListener
    implements android.view.View.OnClickListener
{
    public final TripActivity activity;

    public TripEndClickListener(TripActivity tripactivity)
    {
        activity = tripactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Context context = Globals.appContext;
        boolean flag = TripActivity.tripStarted;
        if(Globals.onBoardCount > 0)
        {
            // The comparison ignores case, so "TRUE" blocks the trip from ending, while "yes", a
            // missing key or null settings let it continue.
            HashMap<Integer, String> settings = Globals.schoolAppSettings;
            // Setting 190 forbids ending the trip while students are still on board
            if(settings != null && settings.get(190) != null && Globals.schoolAppSettings.get(190).toLowerCase().equals("true"))
            {
                ConfirmDialog dialog = new ConfirmDialog(activity, "Students On Board!", "Unable to end the trip. Please make sure there are no students on board.");
                // INVISIBLE hides the cancel button but keeps its space in the layout, leaving OK
                // as the only choice.
                dialog.cancelButton.setVisibility(View.INVISIBLE);
                dialog.setConfirmText("OK");
                Drawable drawable = activity.getResources().getDrawable(R.drawable.onboardwarn);
                dialog.iconView.setVisibility(View.VISIBLE);
                dialog.iconView.setImageDrawable(drawable);
                dialog.create().show();
                return;
            }
        }
        // The teacher flag is taken from startTripResponse when it exists; otherwise it comes from
        // busStatusResponse.
        if(Globals.startTripResponse != null)
        {
            if(Globals.isEndTripConfirmEnabled)
            {
                if(Globals.startTripResponse.getPromptForTeacherOnEndTrip())
                    activity.showTeacherNameDialog();
                else
                    activity.showEndTripDialog();
            } else
            {
                activity.askSchoolPrompts(0, new ArrayList<>());
            }
        } else
        if(Globals.isEndTripConfirmEnabled)
        {
            if(Globals.busStatusResponse.isPromptForTeacherOnEndTrip())
                activity.showTeacherNameDialog();
            else
                activity.showEndTripDialog();
        } else
        {
            activity.askSchoolPrompts(0, new ArrayList<>());
        }
    }
}
