/*
 * Confirm button handler for a BoardingAdapter popup. It toggles the student's boarding only when
 * a stops list was given, and then always dismisses the popup.
 */
package app.boarding;

import android.view.View;
import android.widget.PopupWindow;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;

import java.util.ArrayList;

public final class StudentConfirmClickListener implements View.OnClickListener {
    public final BoardingAdapter fragment;
    public final ArrayList stops;
    public final Student student;
    public final PopupWindow popupWindow;

    public StudentConfirmClickListener(BoardingAdapter fragment, ArrayList stops, Student student, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.stops = stops;
        this.student = student;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // A null stops list skips the toggle, so the confirm acts as a plain close.
        if (this.stops != null) {
            this.fragment.toggleBoarding(this.student);
        }
        this.popupWindow.dismiss();
    }
}
