package app.handlers;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.AllocateStudentToTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;

import app.autostart.ConfirmDialog;
import h8.a0_2;
import h8.d_2;

public final class TagAllocationCallback implements d_2<AllocateStudentToTagResponse> {
    public final AutomaticTagAllocationActivity activity;
    public final Student student;
    public final String tagNumber;

    public TagAllocationCallback(AutomaticTagAllocationActivity activity, Student student, String tagNumber) {
        this.activity = activity;
        this.student = student;
        this.tagNumber = tagNumber;
    }

    @Override
    public final void d(Throwable t) {
        activity.runOnUiThread(new AllocationFailureTask(this));
    }

    @Override
    public final void e(a0_2 response) {
        activity.runOnUiThread(new AllocationUiResetTask(activity));
        activity.selectedStudent = new Student();
        activity.pendingTag = "";
        activity.setState(1);

        if (response.a.l != 200) {
            activity.runOnUiThread(new CommErrorDialogTask(this, response));
            return;
        }

        if (((AllocateStudentToTagResponse) response.b).getResult().getSuccess()) {
            student.addTagNumber(tagNumber);
            activity.runOnUiThread(new AllocationSuccessRunnable(this));
            return;
        }

        ConfirmDialog errorDialog;
        if (((AllocateStudentToTagResponse) response.b).getResult().getErrorCode() == 2) {
            errorDialog = new ConfirmDialog(activity, "Server Error", "A trip has not been started, exiting allocation on ok!");
            errorDialog.setConfirmListener(new AllocationCancelListener(this));
        } else if (((AllocateStudentToTagResponse) response.b).getResult().getErrorCode() == 3) {
            errorDialog = new ConfirmDialog(activity, "Server Error", "The tag number of the scanned card is not in a valid format\nTag Number = " + tagNumber);
        } else if (((AllocateStudentToTagResponse) response.b).getResult().getErrorCode() == 4) {
            errorDialog = new ConfirmDialog(activity, "Server Error", ((AllocateStudentToTagResponse) response.b).getResult().getDescription());
        } else if (((AllocateStudentToTagResponse) response.b).getResult().getErrorCode() == 5) {
            errorDialog = new ConfirmDialog(activity, "Server Error", "The student could not be found on the server\nStudent Id: " + student.getId());
        } else {
            errorDialog = new ConfirmDialog(activity, "Server Error", "An unknown error occurred");
        }

        activity.runOnUiThread(new DialogShowRunnable(errorDialog));
    }
}
