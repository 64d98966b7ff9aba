/*
 * Builds and shows a given confirmation dialog when run, so showing it can be deferred to whatever
 * runs it.
 */
package app.handlers;

import app.autostart.ConfirmDialog;

public final class DialogShowRunnable implements Runnable {
    public final ConfirmDialog dialog;

    public DialogShowRunnable(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.create().show();
    }
}
