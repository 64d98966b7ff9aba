/*
 * Downloads the driver's icon from Globals.driverIconUrl and keeps it on the login activity as a
 * drawable. It also caches the icon as a Base64-encoded PNG in the "Login" preferences under
 * "driverIcon". LoginCallback starts it on its own thread after reading the URL from the login
 * options, and a null URL makes run() return at once.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DriverIconLoader implements Runnable {
    public final LoginCallback loginHandler;

    public DriverIconLoader(LoginCallback loginHandler)
    {
        this.loginHandler=loginHandler;
    }

    @Override
    public final void run()
    {
        if (Globals.driverIconUrl==null)
            return;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        LoginActivity loginActivity=loginHandler.activity;
        BitmapDrawable drawable;
        String urlString= Globals.driverIconUrl;
        URL url;
        HttpURLConnection connection = null;
        try {
            url = new URL(urlString);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image; that case
            // reaches the null-bitmap check below instead of throwing.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            loginActivity.driverIcon = new BitmapDrawable(bitmap);
            drawable = new BitmapDrawable(bitmap);
        } catch (IOException e) {
            drawable=null;
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        if (drawable==null || drawable.getBitmap()==null)
            return;
        Bitmap bitmap = drawable.getBitmap();
        // PNG is lossless, so the quality argument is ignored for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream); //compression factor of 100
        byte[] bytes = stream.toByteArray(); //convert compressed PNG to a byte array.
        String encoded = Base64.encodeToString(bytes, Base64.DEFAULT); //encode to a string.
        loginActivity.driverIconData = encoded;
        SharedPreferences preference = loginActivity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("driverIcon", loginActivity.driverIconData);
        // apply() writes to disk asynchronously, so run() ends without waiting for the write.
        editor.apply();
    }

}
