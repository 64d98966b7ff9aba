/*
 * Picasso callback that, once an image has loaded into the view, saves the view's bitmap through
 * MediaCache into data/images under the app's files directory. Load errors are ignored.
 */
package app.driver.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.autostart.MediaCache;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import com.squareup.picasso.Callback;

public final class ImageSaveTask implements Callback {
	public final RouteFragment activity;
	public final ImageView imageView;
	public final MediaCache imageSaver;
	public final Student student;

	public ImageSaveTask(RouteFragment fragment, ImageView view, MediaCache saver, Student student) {
		activity = fragment;
		imageView = view;
		imageSaver = saver;
		this.student = student;
	}

	@Override
	public final void onSuccess() {
		// The cast requires the loaded drawable to be a BitmapDrawable.
		BitmapDrawable drawable = (BitmapDrawable)imageView.getDrawable();
		String directory = activity.context.getFilesDir() + "/" + "data/images";
		Bitmap bitmap = drawable.getBitmap();
		// The file name is the student id plus ".en", so a student id of 42 gives "42.en".
		MediaCache.saveBitmap(bitmap, student.getId() + ".en", directory);
	}

	@Override
	public final void onError(Exception e) {
	}
}
