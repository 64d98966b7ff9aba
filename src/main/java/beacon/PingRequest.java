/*
 * Sends one fire-and-forget HTTPS GET on its own thread, adding each map entry as a query
 * parameter to a fixed base URL. The caller builds the map, constructs the request and calls
 * start(). run() reads only the response status and swallows any failure, so nothing is reported
 * back.
 */
package beacon;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class  PingRequest extends Thread {

	/**
	 * Raw map: run() casts every key and value to String outside the try, so a non-String entry
	 * throws before any request is made.
	 */
	public final Map params;

    public PingRequest(HashMap map) {
        this.params = map;
    }


    @Override
    final public void run() {

        Uri.Builder builtUri =  Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        for(String key : (Set<String>) params.keySet()) {
            builtUri.appendQueryParameter(key, (String) params.get(key));
        }
        Uri builtUri2 =(Uri)builtUri.build();
        Uri uri=builtUri2;
		String urlStr = uri.toString();
        try {
			URL url =  new URL(urlStr);
            HttpURLConnection cxn = (HttpURLConnection)url.openConnection();
            try {
				// getResponseCode() is what sends the request and waits for the reply; the status
				// never leaves this method.
				int value = cxn.getResponseCode();
				if(value < 200 || value >= 300) {
					// sized for a log message that is never built
					new StringBuilder(65 + String.valueOf(urlStr).length());
                }
            } catch (IOException e) {
				new StringBuilder(27 + String.valueOf(e.getMessage()).length() + String.valueOf(urlStr).length());
            } finally {
				// Runs on success and on IOException alike, so the connection is released either
				// way.
				cxn.disconnect();
            }
		    return;
		} catch (IndexOutOfBoundsException e2) {
			new StringBuilder(32 + String.valueOf(e2.getMessage()).length() + String.valueOf(urlStr).length());
		} catch (IOException e4) {
			IOException e5 = e4;
			new StringBuilder(27 + String.valueOf(e5.getMessage()).length() + String.valueOf(urlStr).length());
		} catch (RuntimeException e6) {
			RuntimeException e7 =e6;
			new StringBuilder(27 + String.valueOf(e7.getMessage()).length() + String.valueOf(urlStr).length());
        }
    }
}
