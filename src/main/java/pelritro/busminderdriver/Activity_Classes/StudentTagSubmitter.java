/*
 * A Runnable that, when run, enqueues one StudentTag through the retrofit manager, with
 * StudentTagCallback logging any failure and ignoring success.
 */
package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.Globals;

public class StudentTagSubmitter implements Runnable {
    public final StudentTag tag;

    public StudentTagSubmitter(StudentTag tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        Globals.retrofitManager.CallStudentTag(tag).enqueue(new StudentTagCallback());
    }
}
