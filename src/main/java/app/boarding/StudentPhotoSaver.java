/*
 * After Picasso loads a student's photo into the image view, saves that bitmap through MediaCache
 * under the activity's files directory as data/images/<student id>.en.
 */
package app.boarding;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.autostart.MediaCache;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import com.squareup.picasso.Callback;

public final class StudentPhotoSaver implements Callback
{
    public final ImageView imageView;
    public final MediaCache photoSaver;
    public final Student student;

    public final StudentListAdapter cellState;


    public StudentPhotoSaver(StudentListAdapter cellState, ImageView imageView, MediaCache photoSaver, Student student)
    {
        this.imageView = imageView;
        this.photoSaver = photoSaver;
        this.student = student;
        this.cellState = cellState;
    }

    @Override
    public void onSuccess()
    {
        // The cast assumes the loaded drawable is a BitmapDrawable; a failed load goes to onError,
        // which writes nothing.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        String dirPath = cellState.activity.getFilesDir() + "/data/images";
        photoSaver.saveBitmap(drawable.getBitmap(), student.getId() + ".en", dirPath);

    }

    @Override
    public void onError(Exception e)
    {

    }
}
