/*
 * Maps a web page URL to a cached local copy under filesDir/h5Cache when its query asks for one,
 * and otherwise returns the URL unchanged. An already-extracted index.html is used first. Failing
 * that, a downloaded version zip is extracted. Failing both, a download is started from the
 * matching local-H5 list entry so that a later call can use it. Cookie clearing and cache wiping
 * sit alongside.
 */
package web

import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import app.base.utils.ZipUtils
import app.download.DownloadManager2
import com.zentera.common.utils.FileUtils
import com.zentera.brirotro.global.GlobalConfigHolder
import java.io.File

class WebViewUtils {

    companion object {

        fun getLocalUrl(
            context: Context,
            remoteUrl: String?,
        ): String? {
            remoteUrl ?: return null
            if (Build.VERSION.SDK_INT < 21) {
                return remoteUrl
            }
            val uri = Uri.parse(remoteUrl)
            val queryNames = uri.queryParameterNames
            // All three parameters must be present; the value of useLocalCache is not read.
            if (!queryNames.contains("useLocalCache")
                || !queryNames.contains("latestCacheVersion")
                || !queryNames.contains("bucket")
            ) {
                return remoteUrl
            }
            val bucket = uri.getQueryParameter("bucket")
            val latestCacheVersion = uri.getQueryParameter("latestCacheVersion")
            val localFilePath = "${context.filesDir}/h5Cache/$bucket/$bucket/$latestCacheVersion/index.html"
            if (File(localFilePath).exists()) {
                return "(.)*.html".toRegex().replace(remoteUrl, "file://$localFilePath")
            }

            val zipPath = "${context.filesDir}/h5Cache/$bucket/$latestCacheVersion.zip"
            val zipFile = File(zipPath)
            if (zipFile.exists()) {
                // Extraction targets h5Cache itself, so the archive's entries must start with
                // bucket/bucket/version/ for localFilePath to reach them.
                ZipUtils.unZip(zipFile.path, "${context.filesDir}/h5Cache")
                return "(.)*.html".toRegex().replace(remoteUrl, "file://$localFilePath")
            }

            val localH5Bean = GlobalConfigHolder.getLocalH5List().find {
                it.bucket == bucket && it.version == latestCacheVersion
            }
            localH5Bean ?: return remoteUrl

            // Any status other than 2 restarts the fetch. The bucket folder, with its old zips and
            // extracted versions, is deleted first, and this call still returns the remote URL.
            if (DownloadManager2.getStatus(localH5Bean.url) != 2) {
                // 需要下载
                FileUtils.delete(File("${context.filesDir}/h5Cache/$bucket"))
                DownloadManager2.download(localH5Bean.url, zipFile.path)
            }
            return remoteUrl
        }

        /** Drops the web pages' cookies (the token ones too). */
        fun clearCookie(context: Context) {
            CookieManager.getInstance().removeAllCookies(null)
            // flush writes the cleared cookie store to persistent storage.
            CookieManager.getInstance().flush()
        }

        fun clearLocalH5(context: Context) {
            FileUtils.delete(File("${context.filesDir}/h5Cache"))
        }
    }
}
