package app.handlers;

import app.autostart.ConfirmDialog;
import h8.a0_2;

/**
 * Runnable that shows the communication error dialog on the UI thread.
 * Used when the tag allocation API call returns a non-200 HTTP response code.
 */
public final class CommErrorDialogTask implements Runnable {
    public final TagAllocationCallback callback;
    public final a0_2 response;

    public CommErrorDialogTask(TagAllocationCallback callback, a0_2 response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog(
                callback.activity,
                "Communication Error",
                "Failed to communicate with server\nError Code: " + response.a.l);
        dialog.create().show();
    }
}
