/*
 * Posted by StudentTagCallback2 on a non-200 reply. It casts the controller's activity to
 * TripActivity and shows the not-allocated warning for the student.
 */
package app.boarding;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class TripRefreshTask implements Runnable {
    public final StudentTagCallback2 task;

    public TripRefreshTask(StudentTagCallback2 studentTagCallback2) {
        this.task = studentTagCallback2;
    }

    @Override
    public final void run() {
        StudentTagCallback2 task = this.task;
        ((TripActivity) task.controller.activity).showNotAllocatedWarning(task.student);
    }
}
