/*
 * Asks the server to skip the invite-code step and passes an optional toast text back to an
 * ISkipInviteCodeView. skipInvite always shows the loading indicator, and every callback hides it.
 * A success needs a non-null response with code 0; its data is passed through Gson into org.json
 * so that skipToast can be read.
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.view.ISkipInviteCodeView
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Call

class SkipInviteCodePresenter(private val context: Context, private val skipInviteView: ISkipInviteCodeView) {
    fun skipInvite() {
        skipInviteView.showLoading()
        var apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val skipCall: Call<BaseResponse> = apiService.skipInviteCode()
        RequestUtils.enqueue(context, skipCall, "skipInviteCode", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                skipInviteView.hideLoading()
                if (response != null && response.code == 0) {
                    val gson = Gson()
                    val gsonStr = gson.toJson(response.data)
                    // data that does not serialize to a JSON object is read as an empty object.
                    val jsonObject = JSONTokener(gsonStr).nextValue() as? JSONObject ?: JSONObject()
                    // skipToast is read as a string whatever its JSON type, so 5 gives "5". A
                    // missing key gives "", and so does null data, because Gson writes "null",
                    // which parses as JSONObject.NULL and not as an object.
                    val msg = if (jsonObject.has("skipToast")) jsonObject.get("skipToast").toString() else ""
                    skipInviteView.skipInviteCodeSuccess(msg)
                } else {
                    // A null response also lands here, with a null message.
                    skipInviteView.dataError("skipInviteCode", response?.msg)
                }
            }

            override fun onError(errCode: Int, errMsg: String) {
                skipInviteView.hideLoading()
                skipInviteView.dataError("skipInviteCode", errMsg)
            }

            override fun onFailure(errMsg: String) {
                skipInviteView.hideLoading()
                skipInviteView.dataError("skipInviteCode", errMsg)
            }
        })
    }
}
