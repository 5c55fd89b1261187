/*
 * Fetches the startup splash configuration, caches its raw JSON and preloads its image before
 * handing it to the view. getSplashAd AES-encrypts a small JSON body with a key from JNIKeyUtils,
 * puts the result under "biz" and submits it. On success it stores the response data under
 * "cache_ssp_splash", parses it into StartupModel and warms Glide's disk cache for pic. Each
 * callback hides the loading indicator only if it was shown. Errors are reported with the tag
 * "splashAd".
 */
package vp

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.zentera.common.utils.EncryptUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.StartupModel
import com.zentera.brirotro.utils.DivideCheckUtils
import com.zentera.brirotro.utils.JNIKeyUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.storage.SPUtils
import org.json.JSONObject
import java.util.HashMap

class StartupPresenter(private val context: Context, view: IStartupView) {
    private val view: IStartupView = view

    fun getSplashAd(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        val retrofit = RetrofitBuildUtils.getRetrofit(context)
        val api = retrofit.create(ApiService::class.java)
        var map: HashMap<String, String> = HashMap<String, String>()
        var jsonObject = JSONObject()
        var isDivide = DivideCheckUtils.checkDivide(context)
        // The timestamp is in whole seconds as a string, so 1700000123456 ms becomes "1700000123".
        // The doppelganger field is 0 when checkDivide returns true and 1 otherwise.
        jsonObject.put("timestamp", (System.currentTimeMillis() / 1000).toString())
        jsonObject.put("doppelganger", if (isDivide) 0 else 1)
        var encrypt = EncryptUtils.encryptAES(jsonObject.toString(), JNIKeyUtils.getGiftConfigSign())
        // the encrypted payload is sent without line breaks
        map["biz"] = encrypt.replace("\n", "")
        var json = Gson().toJson(map)
        var call = api.submitStartUp(json)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response?.code == 0) {
                    val json = Gson().toJson(response.data)
                    GoldenLogger.error("=================")
                    GoldenLogger.error(json)
                    // The JSON is cached before it is parsed, so it is stored even when pic turns
                    // out to be empty.
                    SPUtils.putString("cache_ssp_splash", json)
                    val startupInfo = Gson().fromJson(json, StartupModel::class.java)
                    // The image is preloaded only when pic is non-empty. The view is notified
                    // either way.
                    if (!TextUtils.isEmpty(startupInfo.pic)) {
                        // DiskCacheStrategy.DATA keeps the original downloaded bytes. preload
                        // fetches the image without a target, so a later load of the same URL can
                        // be served from the disk cache.
                        var option: RequestOptions = RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                        // The application context is used so the preload is not tied to a
                        // component's lifecycle.
                        Glide.with(context.applicationContext)
                            .load(startupInfo.pic)
                            .apply(option)
                            .preload()
                    }
                    view.getStartupInfoSuccess(startupInfo)
                } else {
                    // A null response also ends up here, because null == 0 is false.
                    view.dataError("splashAd", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("splashAd", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("splashAd", errMsg)
            }
        })
    }
}
