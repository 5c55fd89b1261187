/*
 * Checks an invitation code with the server and tells an IVerifyInviteView whether the code was
 * accepted, already used, or failed. verifyInvite wraps the code as URL-encoded JSON under the key
 * invitationCode, sends it with submitInvitationCode under the tag "invent", and sorts the reply
 * by response code. On success it pulls a toast text and a skipIdCard flag out of the response
 * data and passes both to verifyInviteSuccess.
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.view.IVerifyInviteView
import org.json.JSONObject
import java.net.URLEncoder
import java.util.HashMap

/**
 * 验证邀请码
 */
class VerifyInvitePresenter(private val context: Context, private val verifyInviteView: IVerifyInviteView) {

    fun verifyInvite(showLoading: Boolean, inviteCode: String) {
        if (showLoading) verifyInviteView.showLoading()
        val map = HashMap<String, String>()
        map["invitationCode"] = inviteCode
        // The payload is a one-key JSON object, e.g. the code "AB1" gives {"invitationCode":"AB1"}
        // before percent-encoding.
        val info = URLEncoder.encode(Gson().toJson(map))
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).submitInvitationCode(info)
        RequestUtils.request(context, call, "invent", object : ResponseCallback {
            override fun onFailure(errMsg: String) {
                if (showLoading) verifyInviteView.hideLoading()
                verifyInviteView.dataError("invent", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) verifyInviteView.hideLoading()
                // 400 and 409 go to inviteCodeUsed with the server message instead of
                // dataError; this check must stay ahead of the non-zero branch.
                if (response?.code == 400 || response?.code == 409) {
                    verifyInviteView.inviteCodeUsed(response.msg)
                } else if (response?.code != 0) {
                    verifyInviteView.dataError("invent", response?.msg)
                } else {
                    // response.data is round-tripped through Gson into JSON text so that its
                    // fields can be read by key with org.json.
                    val jsonObject = JSONObject(Gson().toJson(response.data))
                    val toast = jsonObject["toast"].toString()
                    val jsonObject2 = JSONObject(Gson().toJson(response.data))
                    // Defaults to 0 when the data lacks skipIdCard; otherwise getInt also accepts
                    // a numeric string such as "1" as 1.
                    var skipIdCard = 0
                    if (jsonObject2.has("skipIdCard")) {
                        skipIdCard = jsonObject2.getInt("skipIdCard")
                    }
                    verifyInviteView.verifyInviteSuccess(toast, skipIdCard)
                }
            }
            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) verifyInviteView.hideLoading()
                verifyInviteView.dataError("invent", errMsg)
            }
        })
    }
}
