package app.handlers;

import app.autostart.ConfirmDialog;
import retrofit2.Response;

/**
 * Runnable that shows the communication error dialog on the UI thread.
 * Used when the tag allocation API call returns a non-200 HTTP response code.
 */
public final class CommErrorDialogTask implements Runnable {
    public final TagAllocationCallback callback;
    public final Response response;

    public CommErrorDialogTask(TagAllocationCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog(
                callback.activity,
                "Communication Error",
                "Failed to communicate with server\nError Code: " + response.code());
        dialog.create().show();
    }
}
