package app.autostart;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Runnable for downloading media.
 */
public final class MediaDownloader implements Runnable {
    public final MediaCache voiceEngine;
    public final ArrayList<String> urls;

    /**
     * Creates a downloader for the supplied media URL list.
     */
    public MediaDownloader(MediaCache voiceEngine, ArrayList<String> urls) {
        this.voiceEngine = voiceEngine;
        this.urls = urls;
    }

    /**
     * Downloads each media URL not yet stored into the local media directory.
     */
    @Override
    public final void run() {
        try {
            // Any caught exception ends the whole loop, so the remaining URLs in the list are not
            // downloaded.
            for (String urlString : urls) {
                String filename = "";
                String extention = "";

                // The file name comes from the last "/" segment split at "." using its first two
                // parts. ".../turn_left.mp3" gives "turn_left" and ".mp3", and "a.b.mp3" gives "a"
                // and ".b".
                StringTokenizer toker = new StringTokenizer(urlString, "/");
                int tokenCount = toker.countTokens();
                int currentToken = 0;

                while (toker.hasMoreTokens()) {
                    String token = toker.nextToken();
                    currentToken++;
                    if (currentToken == tokenCount) {
                        StringTokenizer fileToker = new StringTokenizer(token, ".");
                        filename = fileToker.nextToken();
                        extention = fileToker.hasMoreTokens() ? "." + fileToker.nextToken() : "";
                    }
                }

                String path;
                // From Android 10 (Q) files go under the app's internal files directory. Earlier
                // versions use external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = voiceEngine.context.getFilesDir() + "/data/media";
                } else {
                    path = Environment.getExternalStorageDirectory().getPath() + "/data/media";
                }
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // A file of the same name counts as complete and is never downloaded again.
                if (new File(path + "/" + filename + extention).exists()) {
                    // we already have this file
                    continue;
                }
                File file = new File(path, filename + extention);
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                InputStream in = new BufferedInputStream(url.openStream());
                OutputStream out = new FileOutputStream(file);
                // The buffer is sized to the reported content length, or 1024 bytes when the
                // length is unknown (-1). A single read may fill only part of it.
                byte data[] = conn.getContentLength() == -1 ? new byte[1024] : new byte[conn.getContentLength()];
                int count;
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }

                out.flush();
                out.close();
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
