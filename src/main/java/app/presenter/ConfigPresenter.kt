/*
 * Loads the app configuration and hands it to an IConfigView, optionally wrapping the request in
 * the view's loading indicator. A response with an accepted code sets the skin-record flag through
 * ModuleBridge and notifies the view with a ConfigBean. It then asks Glide to fetch each image URL
 * listed in caches. Every other outcome ends in dataError tagged "config".
 */
package app.presenter

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.brirotro.utils.ModuleBridge
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import retrofit2.Call
import view.IConfigView

class ConfigPresenter(private val context: Context, private val configView: IConfigView) {

    fun config(showLoading: Boolean) {
        if (showLoading) {
            configView.showLoading()
        }
        val apiService: ApiService = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        val call: Call<BaseResponse> = apiService.queryConfig()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    configView.hideLoading()
                }
                // Both code 0 and code 401 are accepted. Any other code, or a null response, goes
                // to dataError with the response message, which is null when the response itself
                // is null.
                if ((response != null && response.code == 0) ||
                    (response != null && response.code == 401)
                ) {
                    // The payload becomes a ConfigBean by serializing it to JSON with Gson and
                    // parsing that text back.
                    val json = Gson().toJson(response.getData())
                    val configBean = Gson().fromJson(json, ConfigBean::class.java)
                    ModuleBridge.setShowRecord(context, configBean.enableSkinRecord)
                    configView.success(configBean)
                    configBean.caches?.let {
                        // Pre-cache the listed images on disk
                        val options = RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                        // Each URL is passed through supportWebP and loaded with submit(), which
                        // fetches without a display target. DATA keeps the fetched source bytes on
                        // disk, and the application context keeps these loads off the calling
                        // screen's lifecycle.
                        for (url in it) {
                            Glide.with(context.applicationContext)
                                .load(ImageLoadUtils.supportWebP(url))
                                .apply(options)
                                .submit()
                        }
                    }

                } else {
                    configView.dataError("config", response?.msg)
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    configView.hideLoading()
                }
                configView.dataError("config", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    configView.hideLoading()
                }
                configView.dataError("config", errMsg)
            }
        })
    }


}
