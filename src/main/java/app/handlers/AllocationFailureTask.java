package app.handlers;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;

/**
 * Runnable that resets state and shows an error dialog when the allocation HTTP call fails.
 * Used when the tag allocation API call fails at the network/IO level.
 */
public final class AllocationFailureTask implements Runnable {
    public final TagAllocationCallback callback;

    public AllocationFailureTask(TagAllocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new AutoTagHideProgressTask(callback.activity));
        callback.activity.selectedStudent = new Student();
        callback.activity.pendingTag = "";
        callback.activity.setState(1);
        ConfirmDialog dialog = new ConfirmDialog(
                callback.activity,
                "Communication Error",
                "Failed to communicate with server\nError Code: 0");
        dialog.create().show();
    }
}
