package app.handlers;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.AllocateStudentToTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;

import app.autostart.ConfirmDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the server's reply to assigning a scanned tag number to a student on the automatic tag
 * allocation screen. Every reply first hides the progress view, clears the selected student and
 * pending tag, and returns the screen to state 1 so the next scan starts fresh. onFailure hands
 * this same reset to AllocationFailureTask. Result dialogs are posted with runOnUiThread.
 */
public final class TagAllocationCallback implements Callback<AllocateStudentToTagResponse> {
    public final AutomaticTagAllocationActivity activity;
    public final Student student;
    public final String tagNumber;

    public TagAllocationCallback(AutomaticTagAllocationActivity activity, Student student, String tagNumber) {
        this.activity = activity;
        this.student = student;
        this.tagNumber = tagNumber;
    }

    @Override
    public final void onFailure(Call<AllocateStudentToTagResponse> call, Throwable t) {
        activity.runOnUiThread(new AllocationFailureTask(this));
    }

    @Override
    public final void onResponse(Call<AllocateStudentToTagResponse> call, Response<AllocateStudentToTagResponse> response) {
        activity.runOnUiThread(new AutoTagHideProgressTask(activity));
        activity.selectedStudent = new Student();
        activity.pendingTag = "";
        activity.setState(1);

        // A status other than 200 shows the general communication error with that status code and
        // skips the result check.
        if (response.code() != 200) {
            activity.runOnUiThread(new CommErrorDialogTask(this, response));
            return;
        }

        // On success, the tag is added to the local student object before the success runnable is
        // posted.
        if (response.body().getResult().getSuccess()) {
            student.addTagNumber(tagNumber);
            activity.runOnUiThread(new AllocationSuccessRunnable(this));
            return;
        }

        ConfirmDialog errorDialog;
        // The server error code picks the message. Code 2 says no trip has been started, and its
        // OK button cancels allocation through AllocationCancelListener. Code 3 reports a bad tag
        // format and shows the tag, 4 shows the server's description, 5 names the student id, and
        // any other code gets a general message.
        if (response.body().getResult().getErrorCode() == 2) {
            errorDialog = new ConfirmDialog(activity, "Server Error", "A trip has not been started, exiting allocation on ok!");
            errorDialog.setConfirmListener(new AllocationCancelListener(this));
        } else if (response.body().getResult().getErrorCode() == 3) {
            errorDialog = new ConfirmDialog(activity, "Server Error", "The tag number of the scanned card is not in a valid format\nTag Number = " + tagNumber);
        } else if (response.body().getResult().getErrorCode() == 4) {
            errorDialog = new ConfirmDialog(activity, "Server Error", response.body().getResult().getDescription());
        } else if (response.body().getResult().getErrorCode() == 5) {
            errorDialog = new ConfirmDialog(activity, "Server Error", "The student could not be found on the server\nStudent Id: " + student.getId());
        } else {
            errorDialog = new ConfirmDialog(activity, "Server Error", "An unknown error occurred");
        }

        // Each error branch only builds its dialog; DialogShowRunnable shows it on the UI thread.
        activity.runOnUiThread(new DialogShowRunnable(errorDialog));
    }
}
