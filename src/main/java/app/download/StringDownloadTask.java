/*
 * Fetches one URL on an executor thread and hands the whole body to the callback as a String, with
 * no database row and no file. Redirects on 301 and 302 are followed by reopening at the Location
 * header; a 200 body is buffered in memory in full before onSuccess runs, and everything else
 * reaches onError.
 */
package app.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class StringDownloadTask implements Runnable {

    private String url;
    private StringDownloadListener callback;

    /**
     * Package-private, so only classes in app.download, such as DownloadManager2, can create one;
     * callback may be null, and then results are dropped.
     */
    StringDownloadTask(String url, StringDownloadListener callback) {

        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            boolean redirect;

            // This local shadows the field: redirects replace it while this.url keeps the original
            // string.
            URL url = new URL(this.url);

            do {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                switch (connection.getResponseCode()) {
                    case 301:
                    case 302:
                        redirect = true;
                        url = new URL(connection.getHeaderField("Location"));
                        break;
                    case 200:
                        // The buffer grows with the body, so memory use matches the full response
                        // size; a 3-byte body becomes a 3-character string.
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        InputStream inputStream = connection.getInputStream();
                        try {
                            byte buffer[] = new byte[16 << 10];
                            int len;
                            while ((len = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, len);
                            }
                        } finally {
                            // Only the input stream is closed; closing a ByteArrayOutputStream has
                            // no effect, so it is left open.
                            inputStream.close();
                        }

                        if (callback != null) {
                            // ISO-8859-1 maps each byte to one char, so a listener gets the
                            // bytes of a binary file back with the same charset.
                            callback.onSuccess(new String(outputStream.toByteArray(), StandardCharsets.ISO_8859_1));
                        }
                        redirect = false;
                        break;
                    // Any other response code ends the loop and reaches onFailure.
                    default:
                        onError("HTTP " + connection.getResponseCode());
                        redirect = false;
                        break;
                }
            } while (redirect);
        } catch (MalformedURLException e) {
            onError(e.getMessage());
        } catch (IOException e) {
            onError(e.getMessage());
        }
    }

    /**
     * Exceptions and HTTP codes other than 200, 301 and 302 reach onFailure.
     */
    private void onError(String errorMessage) {
        if (callback != null) {
            callback.onFailure(errorMessage);
        }
    }
}
