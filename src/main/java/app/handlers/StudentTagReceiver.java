/*
 * Broadcast receiver for the late-slip screen. It takes a student tag from the "studentTag" extra
 * and looks up the student, then fetches that student's last trip. For students not on board it
 * also records the tag and sends it with code 15.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

public final class StudentTagReceiver extends BroadcastReceiver {
    public final LateSlipPrintActivity activity;

    public StudentTagReceiver(LateSlipPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Upper-casing the extra lets a lower-case tag find the same student, so the lookup does
        // not depend on the sender's case.
        String tag = intent.getStringExtra("studentTag").toUpperCase();
        Student student = Globals.findStudentByTag(tag);
        if (student != null) {
            activity.fetchLastTrip(student.getId(), tag, student.getName());
            if (!student.getOnBoard()) {
                student.setLastTagId(tag);
                // Code 15 marks tags arriving by broadcast; the NFC reader path sends 1.
                activity.sendStudentTag(student, 15);
            }
        }
    }
}
