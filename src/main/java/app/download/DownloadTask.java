/*
 * Downloads one URL to a file on an executor thread while keeping its database row current. run
 * inserts the row and follows 301 and 302 responses by reopening at the Location header. On 200 it
 * streams the body to the .loading file, marks the row completed, renames the file and reports the
 * path. Other response codes and each caught exception go through onError, which marks the row
 * failed and tells the optional listener.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask implements Runnable {

    private String url;
    private String filePath;
    /**
     * May be null; DownloadManager2 passes null, so only callers that construct DownloadTask
     * themselves get callbacks.
     */
    private DownloadListener2 listener;

    public DownloadTask(String url, String filePath, DownloadListener2 listener) {

        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Inserted before the URL is parsed, so even a malformed URL leaves a row that onError
            // then marks failed.
            DownloadDao.insertTask(url);
            boolean redirect;

            // This local shadows the field: redirects replace it, while this.url stays the
            // original string and keys every DownloadDao call.
            URL url = new URL(this.url);
            // Data goes to a temporary ".loading" file that is renamed once complete
            File targetFile = new File(filePath + ".loading");

            if (!targetFile.getParentFile().exists()){
                targetFile.getParentFile().mkdirs();
            }

            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            do {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                long downloaded = 0;

                switch (connection.getResponseCode()) {
                    case 301:
                    case 302:
                        redirect = true;
                        // A relative or missing Location makes new URL throw
                        // MalformedURLException, which ends the loop through onError.
                        url = new URL(connection.getHeaderField("Location"));
                        break;
                    case 200:
                        DownloadDao.markRunning(this.url);
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream fileOutputStream = null;
                        try {
                            // Opening without append truncates the .loading file, so bytes left by
                            // an earlier failed attempt are overwritten, not resumed.
                            fileOutputStream = new FileOutputStream(targetFile);
                            byte buffer[] = new byte[16 << 10];
                            int len;
                            long tick = System.currentTimeMillis();
                            while ((len = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, len);
                                downloaded += len;
                                // Progress fires at most once per 500 ms and only when the length
                                // is known, since getContentLength returns -1 otherwise. With
                                // 4,000,000 bytes expected and 1,000,000 read, 100 * 1,000,000 /
                                // 4,000,000 gives 25; the product is a long, so it does not
                                // overflow before the division.
                                if (System.currentTimeMillis() - tick > 500) {
                                    tick = System.currentTimeMillis();
                                    if (listener != null && connection.getContentLength() > 0) {
                                        listener.onProgress((int) (100 * downloaded / connection.getContentLength()));
                                    }
                                }
                            }
                        } finally {
                            // Nested finally blocks close the output stream and disconnect even if
                            // closing the input stream throws.
                            try {
                                inputStream.close();
                            } finally {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                                connection.disconnect();
                            }
                        }
                        // Reached only after the whole body is written and both streams are
                        // closed; an IOException during the copy skips this and leaves the partial
                        // .loading file on disk.
                        DownloadDao.markCompleted(this.url);
                        targetFile.renameTo(new File(filePath));

                        if (listener != null) {
                            listener.onSuccess(new File(filePath).getAbsolutePath());
                        }
                        redirect = false;
                        break;
                    // Any other response code ends the loop and marks the row failed.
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

    private void onError(String errorMessage) {
        DownloadDao.markFailed(this.url);
        if (listener != null) {
            listener.onFailure(errorMessage);
        }
    }
}
