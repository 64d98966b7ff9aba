/*
 * Groups display helpers: device-dependent map defaults, dp/px conversion from the system display
 * density, an integer-string check, and background loading of a drawable by name, scaled to a size
 * and handed to a callback on the UI thread.
 */
package pelritro.busminderdriver.Utilities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import pelritro.busminderdriver.Globals;

public class BMUtils {

	/**
	 * A device whose model contains "SM-T575" gets the first value; every other device gets the
	 * second.
	 */
	public static final int DEFAULT_ZOOM_LEVEL = android.os.Build.MODEL.contains("SM-T575") ? 17 : 16;
	public static final int DEFAULT_MAP_ICON_SIZE = android.os.Build.MODEL.contains("SM-T575") ? 50 : 40;
	public static final int DEFAULT_LSTAT_VALUE_WIDTH = android.os.Build.MODEL.contains("SM-T575") ? 90 : 90;


	public static int dpToPx(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// Truncates rather than rounds: 10 dp at density 2.625 gives 26.25, so 26 px.
		int px = (int)(dp * density);
		return px;
	}

	public static boolean isInteger(String s)
	{
		if (s == null) return false;
		try
		{
			// Anything parseInt rejects returns false, such as "1.5", " 5" or "2147483648", which
			// is past the int range.
			Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			return false;
		}
		catch(NullPointerException e)
		{
			return false;
		}
		return true;
	}

	public static int pxToDp(int px) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// Also truncates: 26 px at density 2.625 gives 9.9, so 9 dp, not 10, and a round trip can
		// lose a unit.
		int dp = (int)(px / density);
		return dp;
	}

	public static void resizeMapIcons(String iconName, int width, int height, final BitmapCallback callback) {
		new ResizeIconTask(width, height, callback).execute(iconName);
	}

	public interface BitmapCallback {
		void onBitmapReady(Bitmap bitmap);
	}


	public static final class ResizeIconTask extends AsyncTask<String, Integer, Bitmap> {

		public int width;
		public int height;
		public BitmapCallback callback;

		public ResizeIconTask(int width, int height, BitmapCallback callback) {
			this.width = width;
			this.height = height;
			this.callback = callback;
		}

		@Override
		public final Bitmap doInBackground(String... strings) {
			String iconName = strings[0];
			// Resolves the name among the drawables of a fixed package, not by the context's own
			// package name.
			int iconId = Globals.appContext.getResources().getIdentifier(iconName, "drawable", "com.pelritro.driver");


			Bitmap bitmap = BitmapFactory.decodeResource(Globals.appContext.getResources(), iconId);
			// The false argument scales without bilinear filtering.
			return Bitmap.createScaledBitmap(bitmap, width, height, false);
		}

		@Override
		public final void onPostExecute(Bitmap bitmap) {
			if (callback != null){
				callback.onBitmapReady(bitmap);
			}
		}
	}






}
