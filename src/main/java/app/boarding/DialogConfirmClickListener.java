/*
 * Confirms a boarding change from a ConfirmDialog. A click toggles boarding for the held student
 * and button through StudentListAdapter4, then closes the dialog that the ConfirmDialog wraps.
 */
package app.boarding;

import android.view.View;
import android.widget.Button;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final StudentListAdapter4 owner;
    public final Button button;
    public final Student student;
    public final ConfirmDialog dialog;

    public DialogConfirmClickListener(StudentListAdapter4 owner, Button button, Student student, ConfirmDialog dialog) {
        this.owner = owner;
        this.button = button;
        this.student = student;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The toggle runs first, so the adapter updates the button while the dialog is still on
        // screen.
        this.owner.toggleBoarding(this.button, this.student);
        this.dialog.dialog.dismiss();
    }
}
