/*
 * Receives a downloaded body as text, or an error message.
 */
package app.download;

public interface StringDownloadListener {

    void onSuccess(String content);

    void onFailure(String message);
}
