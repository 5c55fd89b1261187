package com.zentera.common.utils

import android.os.AsyncTask
import app.download.DownloadListener2

/**
 * Downloads one file (the app's update) to path in the background through app.download's task
 * (so its status is recorded like every download's), telling the listener its progress in
 * percent, then finish(path), or error() when it fails, or cancel() when it is cancelled.
 * The listener is called on the main thread.
 */
class DownloadTask(private val url: String?, private val path: String, private val listener: DownloadListener) :
        AsyncTask<Void, Int, String?>() {

    interface DownloadListener {
        fun cancel()

        fun error()

        fun finish(downPath: String?)

        fun progress(progress: Int)
    }

    override fun doInBackground(vararg params: Void?): String? {
        var result: String? = null
        app.download.DownloadTask(url, path, object : DownloadListener2 {
            override fun onProgress(progress: Int) = publishProgress(progress)

            override fun onSuccess(fileName: String) {
                result = fileName
            }

            override fun onFailure(message: String?) {
                GoldenLogger.error("download failed: $url $message")
            }
        }).run()
        return result
    }

    override fun onProgressUpdate(vararg values: Int?) {
        values[0]?.let { listener.progress(it) }
    }

    override fun onPostExecute(result: String?) {
        if (result != null) listener.finish(result) else listener.error()
    }

    override fun onCancelled(result: String?) {
        listener.cancel()
    }
}
