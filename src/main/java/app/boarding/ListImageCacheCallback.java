/*
 * Picasso callback for StudentListAdapter3. After a photo finishes loading into the row's
 * ImageView, it saves the shown bitmap under the student's id in the app's files directory, so the
 * adapter's next getView finds it cached. A failed load does nothing.
 */
package app.boarding;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.autostart.MediaCache;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import com.squareup.picasso.Callback;

public final class ListImageCacheCallback implements Callback {
    public final StudentListAdapter3 adapter;
    public final ImageView imageView;
    public final MediaCache cacheHelper;
    public final Student student;

    public ListImageCacheCallback(StudentListAdapter3 adapter, ImageView imageView, MediaCache cacheHelper, Student student) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.cacheHelper = cacheHelper;
        this.student = student;
    }

    @Override
    public void onSuccess() {
        BitmapDrawable drawable = (BitmapDrawable) this.imageView.getDrawable();
        // The files directory comes from the adapter's context, while ImageCacheCallback gets it
        // from BoardingAdapter's activity.
        String cacheDir = adapter.getContext().getFilesDir() + "/data/images";
        // The file name is the student id plus ".en", so id 7 writes "7.en" and matches the lookup
        // in getView.
        this.cacheHelper.saveBitmap(drawable.getBitmap(), this.student.getId() + ".en", cacheDir);
    }

    @Override
    public void onError(Exception e) {
    }
}
