/*
 * Appends one boarding record for a student to a per-trip text file under external storage. Each
 * run joins the student's id and the suffix given at construction into a line. It then makes sure
 * the logs directory exists and writes the line to a file named after the current trip id. Write
 * failures are only printed to the stack trace.
 */
package app.boarding;

import android.app.Activity;
import android.os.Environment;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final public class BoardingLogWriter implements Runnable {
    public final StudentListAdapter4 controller;
    public final Student student;
    public final String suffix;

    public BoardingLogWriter(StudentListAdapter4 studentListAdapter3, Student student, String str) {
        this.controller = studentListAdapter3;
        this.student = student;
        this.suffix = str;

    }

    @Override
    public final void run() {
        // For example, a student with id 42 and suffix x gives the line "42-x" ended by a newline.
        String str = student.getId() + "-" + suffix;
        String path = Environment.getExternalStorageDirectory().getPath() + "/data/logs";
        // Needs Globals.busStatusResponse to be set. All records of one trip share a file; trip 9
        // writes to 9_Boarding_Logs.
        String name = Globals.busStatusResponse.getTripId() + "_Boarding_Logs";
        Activity activity = controller.activity;
        // mkdirs creates missing parent folders too. It returns false when the folder already
        // exists, and the write goes ahead either way.
        boolean mkdirs = new File(path).mkdirs();
        File file = new File(path, name);
        try {
            str = str + "\n";
            // Append is true, so each write adds a line and earlier entries are kept.
            FileOutputStream fos = new FileOutputStream(file, true);
            try {
                // getBytes uses the platform default charset.
                fos.write(str.getBytes());
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when the write throws.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.getLocalizedMessage();
            e.printStackTrace();
        } catch (IOException e2) {
            e2.getLocalizedMessage();
            e2.printStackTrace();
        }
    }
}
