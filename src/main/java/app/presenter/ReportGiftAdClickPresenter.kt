/*
 * Reports a click on a gift-box ad slot to the server. The ad id is wrapped in a one-entry JSON
 * object and sent through clickGiftBoxAd. The reply carries no data this presenter uses, so
 * success stays silent and only failures reach the view. The view may be null, and each view call
 * uses a safe call, so with no view the report simply fires.
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.IBaseView
import retrofit2.Call

class ReportGiftAdClickPresenter(private val context: Context,private val view: IBaseView?) {

    /**
     * 上报：礼盒广告位点击
     */
    fun reportGiftAdClick(showLoading: Boolean,adId:String){
        if (showLoading){
            view?.showLoading()
        }
        // For adId "42" the map serializes to {"id":"42"}, and that string is what clickGiftBoxAd
        // receives.
        val map: HashMap<String, String> = HashMap()
        map["id"] = adId
        val call: Call<BaseResponse> =
            RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).clickGiftBoxAd(Gson().toJson(map))
        RequestUtils.request(context,call,object : ResponseCallback {

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading){
                    view?.hideLoading()
                }
                // The check is inverted: code 0 does nothing, and a null response or any other
                // code is reported under "giftAdReport".
                if (response == null || response.code != 0) {
                    view?.dataError("giftAdReport", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading){
                    view?.hideLoading()
                }
                view?.dataError("giftAdReport", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading){
                    view?.hideLoading()
                }
                view?.dataError("giftAdReport", errMsg)
            }
        })
    }

}
