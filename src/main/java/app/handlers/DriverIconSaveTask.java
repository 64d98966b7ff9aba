/*
 * Background job that fetches the driver's picture and keeps a copy. It reads the URL from
 * Globals, decodes the HTTP response body into a bitmap and stores a drawable on the activity
 * reached through the BusStatusCallback. It then writes a PNG copy into shared preferences. It
 * does blocking network I/O, so Android requires it to run off the main thread.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image from the URL in Globals.driverIconUrl into activity.dialogImage. It saves the
 * image Base64-encoded as "driverIcon" in the "Login" preferences.
 */
public final class DriverIconSaveTask
    implements Runnable
{
    public final BusStatusCallback parent;

    public DriverIconSaveTask(BusStatusCallback busstatuscallback)
    {
        parent = busstatuscallback;
    }

    @Override
    public final void run()
    {
        String s = Globals.driverIconUrl;
        // When no URL is configured, nothing is downloaded and the saved icon in preferences is
        // left unchanged.
        if(s == null)
        {
            return;
        } else
        {
            LoginTagActivity logintagactivity = parent.activity;
            BitmapDrawable bitmapdrawable;
            try
            {
                HttpURLConnection connection = (HttpURLConnection)(new URL(s)).openConnection();
                // The nested try/finally blocks close the stream first and then disconnect, even
                // when connecting or decoding throws.
                try
                {
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try
                    {
                        // decodeStream returns null for data that is not an image. A drawable is
                        // still built around the null bitmap, and the getBitmap check below then
                        // skips saving.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        logintagactivity.dialogImage = new BitmapDrawable(bitmap);
                        bitmapdrawable = new BitmapDrawable(bitmap);
                    }
                    finally
                    {
                        input.close();
                    }
                }
                finally
                {
                    connection.disconnect();
                }
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                // On an IOException, dialogImage is set to null below and nothing is written to
                // preferences.
                bitmapdrawable = null;
            }
            logintagactivity.dialogImage = bitmapdrawable;
            if(parent.activity.dialogImage != null && parent.activity.dialogImage.getBitmap() != null)
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The quality value of 100 has no effect for PNG, which is lossless.
                parent.activity.dialogImage.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Flag 0 is Base64.DEFAULT, so the stored string contains line breaks every 76
                // characters.
                String encoded = Base64.encodeToString(stream.toByteArray(), 0);
                SharedPreferences.Editor editor = parent.activity.getSharedPreferences("Login", 0).edit();
                editor.putString("driverIcon", encoded);
                // commit() writes synchronously and returns only when done; this is acceptable
                // because the task already runs on a background thread.
                editor.commit();
                return;
            }
        }
    }
}
