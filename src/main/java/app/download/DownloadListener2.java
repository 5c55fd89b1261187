/*
 * Callbacks DownloadTask makes for percent progress, saved absolute path, or error text.
 */
package app.download;

public interface DownloadListener2 {

    void onProgress(int progress);

    void onSuccess(String fileName);

    void onFailure(String message);
}
