/*
 * Shows a success confirmation naming the allocated student and the tag number held by the
 * allocation callback; each run builds and shows a new dialog.
 */
package app.handlers;

import app.autostart.ConfirmDialog;

public final class AllocationSuccessRunnable implements Runnable {
    public final TagAllocationCallback allocation;

    public AllocationSuccessRunnable(TagAllocationCallback allocation) {
        this.allocation = allocation;
    }

    @Override
    public final void run() {
        ConfirmDialog dlg = new ConfirmDialog(allocation.activity,
                "Success",
                allocation.student.getName() + "\nhas been allocated tag\n" + allocation.tagNumber
        );
        dlg.create().show();
    }
}
