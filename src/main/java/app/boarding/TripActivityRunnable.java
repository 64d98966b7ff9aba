/*
 * When run, shows the not-allocated warning for the callback's student, casting the controller's
 * activity to TripActivity; any other activity type throws ClassCastException.
 */
package app.boarding;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class TripActivityRunnable implements Runnable {
    public final StudentTagCallback2 task;

    public TripActivityRunnable(StudentTagCallback2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        StudentTagCallback2 callback = this.task;
        ((TripActivity) callback.controller.activity).showNotAllocatedWarning(callback.student);
    }
}
