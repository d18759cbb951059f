/*
 * Downloads a gzip-compressed file over HTTPS on its own thread and unpacks it to a local path.
 * Callers set url and path before start and read success after the thread ends.
 */
package com.bratetor.android.zms.maps;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class FileDownloader extends Thread {

    public String url;
    public String path;
    public boolean success = false;

    public final void run() {
        HttpsURLConnection conn = null;
        InputStream is;
        try {
            conn = (HttpsURLConnection) new URL(this.url).openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Only status 200 can set success, from gunzipToFile's result. Any other code or an
            // IOException leaves it false.
            if (responseCode == 200) {
                is = conn.getInputStream();
                if (is == null) return;
                this.success = SensorLocationSource.MedianFilter.gunzipToFile(is, this.path);
            } else {
                conn.getResponseMessage();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
