package ad

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Fires an ad's impression and click monitor URLs: one GET each, whose answer is not read.
 */
class AdUrlPresenter {

    fun sendUrl(url: String?) {
        val httpUrl = HttpUrl.parse(url ?: return) ?: return
        client.newCall(Request.Builder().url(httpUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    companion object {
        private val client = OkHttpClient()
    }
}
