/*
 * Appends one line per call to a per-trip boarding log on external storage, built from the
 * student's id and the given suffix. The file name comes from the trip id in the shared bus status
 * response, so each trip has its own file, and repeated calls add lines rather than overwrite.
 */
package app.handlers;

import android.os.Environment;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a boarding status entry to the log file.
 *
 * Writes to /data/logs/{tripId}_Boarding_Logs on the external storage.
 * Entry format: "{studentId}-{boardingStatus}\n"
 */
public final class BoardingLogWriter implements Runnable {
    public final TripActivity activity;
    public final Student student;
    public final String logSuffix;

    public BoardingLogWriter(TripActivity activity, Student student, String logSuffix) {
        this.activity = activity;
        this.student = student;
        this.logSuffix = logSuffix;
    }

    @Override
    public void run() {
        // For a student with id 17 and the suffix "ON", the line written is "17-ON" followed by a
        // newline.
        String message = student.getId() + "-" + logSuffix;
        String dir = Environment.getExternalStorageDirectory().getPath() + "/data/logs";
        String filename = Globals.busStatusResponse.getTripId() + "_Boarding_Logs";
        activity.getApplication();
        // mkdirs creates the log directory on first use and does nothing if it already exists; its
        // result is not checked, so a directory that cannot be made shows up as the
        // FileNotFoundException below.
        new File(dir).mkdirs();
        File logFile = new File(dir, filename);
        try {
            String line = message + "\n";
            // The true flag opens the file in append mode, and the finally block closes the stream
            // even when the write fails.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            try {
                fos.write(line.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.getLocalizedMessage();
            e.printStackTrace();
        } catch (IOException e) {
            e.getLocalizedMessage();
            e.printStackTrace();
        }
    }
}
