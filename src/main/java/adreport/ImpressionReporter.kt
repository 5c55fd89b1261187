package adreport

import com.zentera.common.utils.GoldenLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Tells an ad's monitor addresses that it was shown or tapped: a GET of each address, in the
 * background; the answer is not read.
 */
class ImpressionReporter {
    private val client = OkHttpClient()

    fun reportUrl(url: String) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            GoldenLogger.warn("not a monitor address: $url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                GoldenLogger.warn("monitor address not reached: $url")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
