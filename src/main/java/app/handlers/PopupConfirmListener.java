/*
 * Confirm-button handler for a trip popup: it always closes the popup, then boards the student at
 * the row position stored when the handler was built.
 */
package app.handlers;

import android.view.View;
import android.widget.PopupWindow;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;

import java.util.ArrayList;

public final class PopupConfirmListener implements View.OnClickListener {
    public final TripActivity activity;
    public final PopupWindow window;
    public final ArrayList list;
    public final Student student;
    public final int position;

    public PopupConfirmListener(TripActivity activity, PopupWindow window, ArrayList list, Student student, int position) {
        this.activity = activity;
        this.window = window;
        this.list = list;
        this.student = student;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        window.dismiss();
        // With a null list the popup just closes and no boarding happens, so the list acts only as
        // a flag here.
        if (list != null) {
            activity.boardStudent(student, position);
        }
    }
}
