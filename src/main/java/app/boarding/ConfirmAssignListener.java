/*
 * Click handler for a confirm dialog's button: it toggles the given student's boarding through the
 * adapter, then dismisses the dialog, so the dialog closes only after toggleBoarding returns.
 */
package app.boarding;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;

public final class ConfirmAssignListener implements View.OnClickListener {
    public final BoardingAdapter assigner;
    public final Student student;
    public final ConfirmDialog dialog;

    public ConfirmAssignListener(BoardingAdapter assigner, Student student, ConfirmDialog dialog) {
        this.assigner = assigner;
        this.student = student;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.assigner.toggleBoarding(this.student);
        this.dialog.dialog.dismiss();
    }
}
