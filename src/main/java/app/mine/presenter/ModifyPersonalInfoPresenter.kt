/*
 * Sends the user's edited profile fields to the server and reports the result to a ModifyInfoView.
 * A response code of 0 passes the server message to modifyInfoTip. Every other outcome goes to
 * dataError with the "modifyInfo" tag. When showLoading is true, the loader is shown before the
 * request and hidden in each of the three callbacks.
 */
package app.mine.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.ApiService
import retrofit2.Call
import java.net.URLEncoder

class ModifyPersonalInfoPresenter(private val context: Context, private val modifyView: ModifyInfoView) {
    fun modifyPersonalInfo(showLoading: Boolean, params: HashMap<String, String>) {
        if (showLoading) {
            modifyView.showLoading()
        }
        val api = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // The map becomes one JSON object, which is then URL-encoded as UTF-8; for example
        // {"nick":"a b"} turns into %7B%22nick%22%3A%22a+b%22%7D.
        val jsonObj = URLEncoder.encode(Gson().toJson(params), "UTF-8")
        val call: Call<BaseResponse> = api.updateProfile(jsonObj)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(respInfo: BaseResponse?) {
                if (showLoading) {
                    modifyView.hideLoading()
                }
                // A null response takes the error branch, so dataError then receives a null
                // message.
                if (respInfo != null && respInfo.code == 0) {
                    modifyView.modifyInfoTip(respInfo.msg)
                } else {
                    run {
                        modifyView.dataError("modifyInfo", respInfo?.msg)
                    }
                }
            }

            override fun onFailure(respCode: Int, errMsg: String) {
                if (showLoading) {
                    modifyView.hideLoading()
                }
                modifyView.dataError("modifyInfo", errMsg)
            }

            override fun onError(errorMsg: String) {
                if (showLoading) {
                    modifyView.hideLoading()
                }
                modifyView.dataError("modifyInfo", errorMsg)
            }
        })
    }
}
