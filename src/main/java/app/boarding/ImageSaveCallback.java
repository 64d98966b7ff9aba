/*
 * Callback for a student photo load: once loading succeeds, it takes the bitmap now shown in the
 * ImageView and saves it through the adapter's image cache.
 */
package app.boarding;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;

public final class ImageSaveCallback implements Callback {
    public final BoardingAdapter adapter;
    public final ImageView imageView;
    public final Student student;

    public ImageSaveCallback(BoardingAdapter adapter, ImageView imageView, Student student) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.student = student;
    }

    // stores the loaded photo of the student in the app's files
    @Override
    public final void onSuccess() {
        // Assumes the drawable is a BitmapDrawable so its Bitmap can be read.
        BitmapDrawable bmpDraw = (BitmapDrawable) imageView.getDrawable();
        String path = adapter.activity.getFilesDir() + "/data/images";
        // Student id 7 is saved as "7.en" under the app files folder's data/images.
        adapter.imageCache.saveBitmap(bmpDraw.getBitmap(), student.getId() + ".en", path);

    }

    /**
     * Failed loads are ignored, so nothing is cached for them.
     */
    @Override
    public final void onError(Exception e) {

    }
}
