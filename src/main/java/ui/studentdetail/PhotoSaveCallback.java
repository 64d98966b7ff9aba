/*
 * Picasso load callback for the student photo. Once the image is in the activity's studentImage
 * view, its bitmap is written to the app's files directory.
 */
package ui.studentdetail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.squareup.picasso.Callback;

import app.autostart.MediaCache;
import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;

/**
 * Writing happens in onSuccess(). The onError() hook does nothing.
 */
public final class PhotoSaveCallback implements Callback {
    public final StudentDetailActivity activity;

    public final MediaCache imageSaver;

    public PhotoSaveCallback(StudentDetailActivity activity, MediaCache imageSaver) {
        this.activity = activity;
        this.imageSaver = imageSaver;
    }

    @Override
    public final void onError(Exception e) {
    }

    // Writes the loaded student photo to the app's image folder.
    @Override
    public final void onSuccess() {
        // The cast relies on the view holding a bitmap-backed drawable when the load succeeds.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.activity.studentImage.getDrawable();
        String directory = this.activity.getFilesDir() + "/data/images";
        MediaCache imageSaver = this.imageSaver;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // A student id of 42 is stored as "42.en" under "<filesDir>/data/images".
        String fileName = this.activity.student.getId() + ".en";
        imageSaver.getClass();
        MediaCache.saveBitmap(bitmap, fileName, directory);
    }
}
