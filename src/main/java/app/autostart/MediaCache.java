/*
 * Stores and loads bitmap files encrypted with AES, logs error lines to text files and maps media
 * URLs to local files. The key for both bitmap methods is derived by hashing a fixed phrase with
 * SHA-1 and keeping the first 16 bytes, so only files written by saveBitmap decrypt in loadBitmap.
 * loadBitmap decodes twice, first reading only the image bounds to choose a sample size, then
 * decoding the scaled bitmap. Every method catches its I/O and crypto exceptions and prints them
 * instead of throwing.
 */
package app.autostart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class MediaCache {
    public Context context;

    public interface Callback {
        void onSuccess();
        void onError();
    }

    public MediaCache(Context context){
        this.context = context;
    }
    /**
     * Returns null when the file is missing, when any caught exception occurs, or when the
     * decrypted data does not decode as an image.
     */
    public static Bitmap loadBitmap(String filename, String directory){
        File fl = new File(directory + "/" + filename);
        if (!fl.exists())
            return null;

        String secret_phrase = "SECRET_PHRASE_PLACEHOLDER";
        String secret_key = secret_phrase;

        try {
            // Same derivation as saveBitmap; changing either side alone makes earlier files
            // unreadable.
            byte[] key = (secret_key).getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            key = sha.digest(key);
            key = Arrays.copyOf(key, 16);
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

            // Both methods pass the same transformation string, so the provider's default mode and
            // padding match on both sides.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            CipherInputStream cis = new CipherInputStream(new FileInputStream(fl), cipher);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set only outWidth and outHeight are filled, and no pixel
            // memory is allocated.
            BitmapFactory.decodeStream(cis, null, options);
            cis.close();

            // Calculate inSampleSize
            int reqWidth = 20;
            int reqHeight = 20;
            int inSampleSize = 1;

            // Doubles the sample size while both halved sides stay at least 20. Example: 100x80
            // goes 1, 2, 4 and stops because 100/4/2 = 12 is below 20, so it decodes at about
            // 25x20. If halving either side once drops it below 20, the size stays 1.
            if (options.outHeight > reqHeight || options.outWidth > reqWidth) {

                while ((options.outWidth / inSampleSize / 2) >= reqWidth &&
                        (options.outHeight / inSampleSize / 2) >= reqHeight) {
                    inSampleSize *= 2;
                }
            }
            // Decode bitmap with inSampleSize set
            cis = new CipherInputStream(new FileInputStream(fl), cipher);
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
           Bitmap bitmap = BitmapFactory.decodeStream(cis, null, options);
           cis.close();
           return bitmap;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Overwrites the file with the bitmap as JPEG at quality 100, encrypted through a cipher
     * stream; the directory is created first, so a new path works. Failures are printed and the
     * method returns normally.
     */
    public static void saveBitmap(Bitmap bitmap, String filename, String directory) {
        File dir = new File(directory);
        dir.mkdirs();
        File myFile = new File(directory, filename);

        CipherOutputStream cos;
        String secret_phrase = "SECRET_PHRASE_PLACEHOLDER";
        String secret_key = secret_phrase;

        try {
            byte[] key = (secret_key).getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            key = sha.digest(key);
            key = Arrays.copyOf(key, 16);
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            FileOutputStream fos = new FileOutputStream(myFile, false);
            cos = new CipherOutputStream(fos, cipher);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, cos);

            cos.flush();
            // Closing the cipher stream finishes the cipher, writes its last block and closes the
            // file stream.
            cos.close();

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Appends one line, the current date's toString, a colon and the message, to
     * error_<logfileNum>.txt under data/logs/errors on external storage, creating folders as
     * needed. Bytes use the platform default charset.
     */
    public static void logError(String logfileNum, String errorLog){
        String dir = Environment.getExternalStorageDirectory().getPath() + "/data/logs/errors";
        String fileName = "error_"+logfileNum+".txt";

        String string = Calendar.getInstance().getTime().toString()+": "+errorLog+"\n";
        File dir1 = new File(dir);
        dir1.mkdirs();
        File file = new File(dir, fileName);

        FileOutputStream output;

        try {
            output = new FileOutputStream(file, true);
            byte[] data = string.getBytes();

            try {
                output.write(data);
                output.flush();
            } finally {
                // Closed in finally, so the file handle is released even when the write throws.
                output.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a URL to a local media file by its last path segment, looking in the app's files
     * directory on Q and later and in external storage before that. Returns the path when the file
     * exists and the string "none" otherwise, never null.
     */
    public String getMediaPath(String url){

        StringTokenizer stringTokenizer = new StringTokenizer(url, "/");

        int count = stringTokenizer.countTokens();
        int runner = 0;
        String token1 = "";
        String fileNamePrefix="";
        String extension="";
        String go = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                context.getFilesDir() + "/data/media":
                Environment.getExternalStorageDirectory().getPath()+"/data/media";

        while (stringTokenizer.hasMoreTokens()) {
            token1 = stringTokenizer.nextToken();
            runner++;
            // Only the last token forms the name: the part before its first dot is the prefix and
            // only the next dot part becomes the extension, so "a/b/clip.mp4" gives clip.mp4 but
            // "a/b/clip.v2.mp4" gives clip.v2. A segment without a dot gets no extension.
            if(runner == count){
                // this is the last token

                // now work back to find extension
                StringTokenizer s2 = new StringTokenizer(token1, ".");
                fileNamePrefix = s2.nextToken();
                extension = s2.hasMoreTokens() ? "."+s2.nextToken() : "";


            }
        }
        // An empty URL yields no tokens and an empty name, so the existence check falls on the
        // media folder itself.
        File file = new File(go+ "/" + fileNamePrefix + extension );//file name must be same as it is uploaded on server

        if (file.exists()) {
            return file.getPath();
        } else {
            return "none";
        }

    }


}
