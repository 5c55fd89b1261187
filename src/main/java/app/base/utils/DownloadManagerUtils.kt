/*
 * Builds a DownloadManager request for a URL and enqueues it with the system download service. The
 * holder's application context supplies both the destination directory and the service lookup. The
 * file lands in the app's external files directory under "download" and is kept out of the
 * Downloads UI; a completion notification appears only when showNotification is true.
 */
package app.base.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import app.storage.AppContextHolder

class DownloadManagerUtils {

    companion object {

        fun download(
            url: String?,
            contentDisposition: String? = null,
            showNotification: Boolean = false,
        ) {
            val appContext = AppContextHolder.get()
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                allowScanningByMediaScanner()
                if (showNotification) {
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                } else {
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                }
                setAllowedOverMetered(true)
                setVisibleInDownloadsUi(false)
                setAllowedOverRoaming(true)
                setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                // The name is taken from contentDisposition when one is given, otherwise it is
                // derived from the URL.
                val guessFileName = URLUtil.guessFileName(url, contentDisposition, null)
                setDestinationInExternalFilesDir(appContext, "download", guessFileName)
            }
            val manager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
        }
    }
}
