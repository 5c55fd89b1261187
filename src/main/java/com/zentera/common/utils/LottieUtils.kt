/*
 * Shows a Lottie animation whose JSON is at a URL, caching that JSON in a lottie folder under the
 * app's files directory. The cache file is named by the URL's last path segment. When the file is
 * missing, the JSON is downloaded with HttpURLConnection on the calling thread, so an uncached
 * call must not run on Android's main thread. A failed download leaves no file, and the cached or
 * newly written file is then parsed by Lottie and set on the view through a listener.
 */
package com.zentera.common.utils

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class LottieUtils {
    companion object {
        private const val LOTTIE_DIR: String = "/lottie/"
        /**
         * url地址加载json
         */
        fun loadJsonFromNet(context: Context, lottieView: LottieAnimationView, url: String) {
            val jsonName = url.split("/").last()
            val jsonFile = File(context.filesDir.toString() + LOTTIE_DIR + jsonName)
            if (jsonFile?.exists()==false){
                var drDir = File(context.filesDir.toString() + LOTTIE_DIR)
                if (!drDir.exists()) {
                    drDir.mkdirs()
                }
                val url = URL(url)
                val urlConnection = url.openConnection() as HttpURLConnection
                try {
                    urlConnection.connect()
                    if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                        // A non-200 reply returns without touching the view; the file has not been
                        // created yet at this point.
                        jsonFile.delete()
                        return
                    }
                    jsonFile.createNewFile()
                    val bytes = ByteArray(1024*16)
                    // Append mode does no harm here because createNewFile has just made the file
                    // empty.
                    val fileOutputStream = FileOutputStream(jsonFile, true)
                    try {
                        val inputStream = urlConnection.inputStream
                        try {
                            while (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                                // read returns -1 at end of stream, which the else branch turns
                                // into the loop exit.
                                val read = inputStream.read(bytes)
                                if (read>0){
                                    fileOutputStream.write(bytes, 0, read)
                                } else {
                                    //读取结束
                                    break
                                }
                            }
                        } finally {
                            inputStream.close()
                        }
                    } finally {
                        fileOutputStream.close()
                    }
                } catch (e: Exception) {
                    // Removing the partial file on any error forces a fresh download next time
                    // instead of parsing a truncated cache, and the exception still reaches the
                    // caller.
                    jsonFile.delete()
                    throw e
                } finally {
                    urlConnection.disconnect()
                }
            }

            LottieComposition.Factory
                .fromInputStream(FileInputStream(jsonFile), object : OnCompositionLoadedListener {
                    override fun onCompositionLoaded(composition: LottieComposition?) {
                        // A null composition, such as from unparseable JSON, leaves the view's
                        // current animation unchanged.
                        if (composition != null) {
                            lottieView.setComposition(composition)
                        }
                    }
                })
        }

    }
}
