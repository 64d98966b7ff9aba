/*
 * Background task that fetches the driver's icon over HTTP and re-encodes it as PNG. It reaches
 * the preferences through the splash activity held by the login callback. Any failure returns
 * early and leaves the icon already stored unchanged.
 */
package app.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import pelritro.busminderdriver.Activity_Classes.SplashActivity;
import pelritro.busminderdriver.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at Globals.driverIconUrl and stores it Base64-encoded under "driverIcon" in the
 * "Login" preferences.
 */
public final class DriverIconUploadRunnable implements Runnable {

    public final LoginResponseCallback holder;

    public DriverIconUploadRunnable(LoginResponseCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // With no URL there is nothing to fetch, so the stored icon keeps its old value.
        if (Globals.driverIconUrl == null) {
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        SplashActivity activity = holder.activity;
        String iconUrl = Globals.driverIconUrl;
        BitmapDrawable drawable;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(iconUrl).openConnection();
            connection.connect();
            // try-with-resources closes the stream, and the finally below disconnects even if
            // decoding fails.
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                drawable = new BitmapDrawable(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network errors are only printed; the drawable is set to null so the check below
            // returns.
            drawable = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // BitmapFactory returns null for data it cannot decode, so a URL that serves something
        // other than an image also ends here.
        if (drawable == null || drawable.getBitmap() == null) {
            return;
        }

        // PNG is lossless, so the quality value of 100 has no effect and the full image is written
        // to the in-memory stream.
        drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
        String driverIcon = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        // apply() writes asynchronously, so this thread does not wait on disk.
        activity.getSharedPreferences("Login", 0).edit().putString("driverIcon", driverIcon).apply();
    }
}
