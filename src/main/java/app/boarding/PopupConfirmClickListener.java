/*
 * Confirm button of a boarding popup for StudentListAdapter4. A click always dismisses the popup,
 * and it toggles boarding for the stored button and student only when a stops list was supplied.
 */
package app.boarding;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;

import java.util.ArrayList;

public final class PopupConfirmClickListener implements View.OnClickListener {
    public final StudentListAdapter4 owner;
    public final PopupWindow popupWindow;
    public final ArrayList stops;
    public final Button button;
    public final Student student;

    public PopupConfirmClickListener(StudentListAdapter4 owner, PopupWindow popupWindow, ArrayList stops, Button button, Student student) {
        this.owner = owner;
        this.popupWindow = popupWindow;
        this.stops = stops;
        this.button = button;
        this.student = student;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
        // With a null stops list the popup just closes and the student's boarding state stays as
        // it was.
        if (this.stops != null) {
            this.owner.toggleBoarding(this.button, this.student);
        }
    }
}
