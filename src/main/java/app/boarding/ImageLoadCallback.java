package app.boarding;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import app.autostart.MediaCache;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;

/**
 * Callback for a student photo request. When onSuccess() runs, the view must already hold the loaded
 * BitmapDrawable.
 */
public final class ImageLoadCallback implements Callback
{
    public final StudentListAdapter2 adapter;
    public final ImageView imageView;
    public final MediaCache imageCache;
    public final Student student;

    public ImageLoadCallback(final StudentListAdapter2 adapter, final ImageView imageView, final MediaCache cache, final Student student) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.imageCache = cache;
        this.student = student;
    }

    // Image loaded: cache the photo in the app's files directory
    @Override
    public void onSuccess() {
        final Bitmap bitmap = ((BitmapDrawable)this.imageView.getDrawable()).getBitmap();
        // Uses the same "<id>.en" file name that BoardingAdapter looks up, placed in /data/images
        // under the app's files directory.
        MediaCache.saveBitmap(bitmap, this.student.getId() + ".en", this.adapter.getContext().getFilesDir() + "/data/images");
    }

    // Load failure is ignored
    @Override
    public void onError(Exception e) {
    }
}
