/*
 * Shows the failure form of a tag check popup for the TagEventRunnable's student; TagEventRunnable
 * posts it to the UI thread after a check fails.
 */
package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.PelriTro_API.Responses.TagEventCheck;

class FailDialogRunnable implements Runnable {
    private final TagEventRunnable runnable;
    private final TagEventCheck check;

    FailDialogRunnable(TagEventRunnable runnable, TagEventCheck check) {
        this.runnable = runnable;
        this.check = check;
    }

    @Override
    public void run() {
        TripActivity.showTagAlert(runnable.activity, check, runnable.student, false);
    }
}
