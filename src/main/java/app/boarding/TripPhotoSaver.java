/*
 * Performs the same save-on-load step as StudentPhotoSaver, but the files directory comes from the
 * TripActivity passed in rather than from a list adapter's activity.
 */
package app.boarding;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.autostart.MediaCache;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import com.squareup.picasso.Callback;

public final class TripPhotoSaver implements Callback
{
    public final ImageView imageView;
    public final MediaCache photoSaver;
    public final Student student;

    public final Context context;


    public TripPhotoSaver(ImageView imageView, TripActivity Fragment, MediaCache photoSaver, Student student)
    {
        this.imageView = imageView;
        this.photoSaver = photoSaver;
        this.student = student;
        this.context = Fragment;
    }

    @Override
    public void onSuccess()
    {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        // Example: a student whose id is 42 is written as 42.en in the data/images folder under
        // the activity's internal files directory.
        String dirPath = context.getFilesDir() + "/data/images";
        photoSaver.saveBitmap(drawable.getBitmap(), student.getId() + ".en", dirPath);

    }

    /**
     * Load failures are ignored, leaving no cached file.
     */
    @Override
    public void onError(Exception e)
    {

    }
}
