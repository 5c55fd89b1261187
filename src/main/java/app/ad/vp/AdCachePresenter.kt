/*
 * Fetches a list of ad images and preloads each one into Glide's disk cache, so they can later be
 * shown without a download. Only a non-null response with code 0 triggers preloading; errors and
 * failures are ignored.
 */
package app.ad.vp

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.zentera.brirotro.ad.bean.AdCacheModel
import com.zentera.brirotro.framework.BaseResponse
import app.ad.api.AdApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils

class AdCachePresenter(private val context: Context) {

    fun cacheAds() {
        val call = RetrofitBuildUtils.getRetrofit(context)
                .create(AdApiService::class.java)
                .getAdCache()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // A null response or any nonzero code ends the callback with nothing cached.
                if (response == null || response.code != 0) return

                val data = Gson().fromJson(Gson().toJson(response.data), AdCacheModel::class.java)
                val reqOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                for (info in data.list) {
                    // The application context ties each preload to the app's lifetime rather than
                    // to a screen that may close first, and DATA keeps the downloaded source bytes
                    // on disk.
                    Glide.with(context.applicationContext).load(info.imgUrl).apply(reqOptions).preload()
                }
            }

            override fun onError(errMsg: String) {
                //do nothing
            }

            override fun onFailure(code: Int, errMsg: String) {
                //do nothing
            }
        })
    }
}
