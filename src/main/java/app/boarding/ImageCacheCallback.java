/*
 * Picasso callback for BoardingAdapter. Once Picasso has drawn a student photo into the ImageView,
 * it writes that bitmap to the app's files directory so later rows can load it from disk. Load
 * errors are ignored and nothing is saved.
 */
package app.boarding;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.autostart.MediaCache;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import com.squareup.picasso.Callback;

public final class ImageCacheCallback implements Callback {
    public final BoardingAdapter fragment;
    public final ImageView imageView;
    public final MediaCache cacheHelper;
    public final Student student;

    public ImageCacheCallback(BoardingAdapter fragment, ImageView view, MediaCache cache, Student student) {
        this.fragment = fragment;
        this.imageView = view;
        this.cacheHelper = cache;
        this.student = student;
    }

    @Override
    public void onSuccess() {
        // The cast requires Picasso to have set a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) this.imageView.getDrawable();
        String cacheDir = this.fragment.activity.getFilesDir() + "/data/images";
        // Saved as "<id>.en" under "<files>/data/images", so student 42 becomes "42.en", the same
        // name and folder StudentListAdapter3 reads back.
        this.cacheHelper.saveBitmap(drawable.getBitmap(), student.getId() + ".en", cacheDir);
    }

    @Override
    public void onError(Exception e) {
    }
}
