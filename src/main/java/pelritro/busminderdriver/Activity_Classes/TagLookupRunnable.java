/*
 * Looks up a scanned tag ID in the local "db_fixed_tag" Room database. When no entry matches, it
 * warns the driver on the UI thread. School setting 127 chooses the warning: a GenericAlertDialog
 * wired to TripNoteConfirmListener, or a short-lived "Unrecognised Tag" popup. Each run opens its
 * own database instance and closes it after the lookup.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.room.Room;

import app.autostart.GenericAlertDialog;
import app.telnolor.FixedTagEntity;
import app.handlers.HideTripViewRunnable;
import app.handlers.PopupDismissTask;
import app.handlers.TripNoteConfirmListener;
import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.Database.TelnoLor.FixedTagDBDatabase;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.HashMap;

public final class TagLookupRunnable implements Runnable {
    public final TripActivity activity;

    public final String tagId;

    public TagLookupRunnable(final TripActivity activityRef, final String tag, final Handler handler, final HideTripViewRunnable hideR) {
        activity = activityRef;
        tagId = tag;
    }

    @Override
    public final void run() {
        // Room rejects queries on the main thread by default, so this runnable must run off the UI
        // thread.
        final FixedTagDBDatabase db = Room.databaseBuilder(activity, FixedTagDBDatabase.class, "db_fixed_tag").build();

        for (final FixedTagEntity test : db.fixedTagDao().getAll()) {
            final String number = test.tagNumber;
        }

        // The ID is upper-cased before lookup, so a tag read as "04ab" is searched as "04AB".
        final FixedTagEntity localData = db.fixedTagDao().findByTagNumber(tagId.toUpperCase());
        // Closed before any UI work, since only the lookup needs the database.
        db.close();

        if (localData != null) {
            final Context applicationContext = Globals.appContext;


        } else {
            // Dialogs and popups must be built on the UI thread, hence the hop back.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    final HashMap<Integer, String> settings = Globals.schoolAppSettings;
                    // when setting 127 is "True" the dialog is shown instead of the popup
                    if (settings != null && settings.get(127) != null && Globals.schoolAppSettings.get(127).equals("True")) {
                        final GenericAlertDialog tagNoteDialog = new GenericAlertDialog(activity);
                        final TripNoteConfirmListener confirmListener = new TripNoteConfirmListener(activity, tagNoteDialog, tagId);
                        tagNoteDialog.confirmButton.setOnClickListener(confirmListener);
                        (tagNoteDialog.dialog = tagNoteDialog.builder.create()).getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        tagNoteDialog.dialog.show();
                        // Flag 2 is InputMethodManager.SHOW_FORCED, used to toggle the soft
                        // keyboard after the dialog appears.
                        if (tagNoteDialog.hideKeyboardOnDismiss) {
                            ((InputMethodManager) tagNoteDialog.dialog.getContext().getSystemService("input_method"))
                                    .toggleSoftInput(2, 0);
                        }
                    } else {
                        final View view = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                                .inflate(R.layout.alert_unrecognised_tag, null, false);
                        ((TextView) view.findViewById(R.id.txtViewUnrecognisedTag)).setText("Unrecognised Tag : " + tagId);
                        final Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                        final Point point = new Point();
                        defaultDisplay.getSize(point);
                        // Sized from the screen, so a 1080x1920 display gives a 1030x1520 popup.
                        final PopupWindow window = new PopupWindow(view, point.x - 50, point.y - 400, true);
                        window.setFocusable(true);
                        window.setOutsideTouchable(true);
                        window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.alert_popup_background));
                        // show the popup over the student details screen when it is open
                        if (StudentDetailActivity.visible) {
                            // Gravity 17 is Gravity.CENTER, so the popup is centred with no
                            // offset.
                            window.showAtLocation(StudentDetailActivity.rootView, 17, 0, 0);
                        } else {
                            window.showAtLocation(activity.tabLayout.getRootView(), 17, 0, 0);
                        }
                        // The Handler binds to this UI thread's looper, so PopupDismissTask runs
                        // there 2000 ms later.
                        new Handler().postDelayed(new PopupDismissTask(window), 2000);
                    }
                }
            });
        }


    }
}
