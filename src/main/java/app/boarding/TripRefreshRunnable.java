/*
 * Posted by StudentTagCallback2 when the request fails. It shows TripActivity's not-allocated
 * warning for that student, so the controller's activity must be a TripActivity.
 */
package app.boarding;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

final public class TripRefreshRunnable implements Runnable {
    public final StudentTagCallback2 task;

    public TripRefreshRunnable(StudentTagCallback2 studentTagCallback2) {
        this.task = studentTagCallback2;
    }

    @Override
    public final void run() {
        StudentTagCallback2 task = this.task;
        ((TripActivity) task.controller.activity).showNotAllocatedWarning(task.student);
    }
}
