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
 * Downloads each URL into the media folder and skips files that already exist. The callback fires
 * once for the whole list: onSuccess after all URLs, or onError at the first failure, which stops
 * the rest.
 */
public class DownloadMediaTask implements Runnable{

    private final ArrayList<String> urls;
    private MediaCache _parent;
    public DownloadMediaTask(MediaCache creator, ArrayList<String> imagesUrls, MediaCache.Callback callback){
        this.urls = imagesUrls;
        this.callback = callback;
        _parent = creator;

    }
    private MediaCache.Callback callback;
    @Override
    public void run() {
        String url = "";
        try{

            String fileNamePrefix = "";
            String extension = "";
            for(String imageUrl : urls){
                url = imageUrl;
                // The file name is the last path segment split on "." and keeps only the first two
                // pieces, so "a.b.jpg" gives "a.b". A segment with no "." keeps its name and gets no
                // extension.
                StringTokenizer stringTokenizer = new StringTokenizer(url, "/");

                int count = stringTokenizer.countTokens();
                int runner = 0;
                String token1 = "";
                while (stringTokenizer.hasMoreTokens()) {
                    token1 = stringTokenizer.nextToken();
                    runner++;
                    if(runner == count){
                        // this is the last token

                        // now work back to find extension
                        StringTokenizer s2 = new StringTokenizer(token1, ".");
                        fileNamePrefix = s2.nextToken();
                        extension = s2.hasMoreTokens() ? "."+s2.nextToken() : "";


                    }
                }

                // a url ending in .../images/picture.jpg is stored with the name "picture.jpg"
                String imageStorageLocation = "";
                // Android 10 and later use app-private storage, earlier versions external storage.
                // This must match MediaCache.getMediaPath or cached files will not be found.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    imageStorageLocation = _parent.context.getFilesDir() + "/data/media";
                else
                    imageStorageLocation = Environment.getExternalStorageDirectory().getPath()+"/data/media";

                File destinationFolder = new File(imageStorageLocation);

                if (!destinationFolder.exists()){
                    destinationFolder.mkdirs();
                }

                File newFile = new File(imageStorageLocation + "/" + fileNamePrefix + extension);
                // An existing file with that name counts as already downloaded and is not fetched
                // again.
                if(newFile.exists())
                    continue;

                newFile.createNewFile();

                URL UrlPath = new URL(url);
                // This connection is used only for the content length. The bytes come from a
                // separate openStream call.
                URLConnection connection = UrlPath.openConnection();

                InputStream input = new BufferedInputStream(UrlPath.openStream());

                OutputStream output = new FileOutputStream(newFile);

                byte returned[];
                // The buffer is sized to the whole body when its length is known, otherwise reads
                // go in 1 KB chunks.
                if (connection.getContentLength() == -1){
                    returned = new byte[1024];
                }
                else{
                    returned = new byte[connection.getContentLength()];
                }

                int count2;
                while ((count2 = input.read(returned)) != -1) {
                    output.write(returned, 0, count2);
                }

                output.flush();
                output.close();
                input.close();


            }
            // Also reached when the list is empty or every file was skipped.
            callback.onSuccess();
        } catch (FileNotFoundException e) {
            callback.onError();
            e.printStackTrace();
        } catch (MalformedURLException e){
            callback.onError();
            e.printStackTrace();
        } catch (IOException e){
            callback.onError();
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e){
            callback.onError();
            e.printStackTrace();
        }
    }
}
