/*
 * Submits a name and ID card number for verification and routes the server reply to an
 * IVerifyIdCardView. verifyIdCard packs the fields into a map, turns it into URL-encoded JSON and
 * sends it with submitIdentityCards under the tag "authentication". Code 409 goes to hasOccupy,
 * any other non-zero code or a failure goes to dataError, and zero goes to verifyIdCardSuccess.
 */
package app.login.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.view.IVerifyIdCardView
import java.net.URLEncoder
import java.util.HashMap

class VerifyIdCardPresenter constructor(private val context: Context, private val verifyIdCardView: IVerifyIdCardView) {

    /**
     * 验证身份证
     */
    fun verifyIdCard(showLoading: Boolean, name: String, idCardNo: String, pageFrom: String) {
        if (showLoading) verifyIdCardView.showLoading()
        val map = HashMap<String, String>()
        map["name"] = name
        map["idCardNo"] = idCardNo
        // When pageFrom is empty it is left out of the payload entirely, so the server sees only
        // name and idCardNo.
        if (!TextUtils.isEmpty(pageFrom)) {
            map["pageFrom"] = pageFrom
        }
        // The whole JSON string is percent-encoded, e.g. {"name":"A"} becomes
        // %7B%22name%22%3A%22A%22%7D; key order follows HashMap iteration.
        val info = URLEncoder.encode(Gson().toJson(map))
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).submitIdentityCards(info)
        RequestUtils.request(context, call, "authentication", object : ResponseCallback {
            override fun onFailure(errMsg: String) {
                if (showLoading) verifyIdCardView.hideLoading()
                verifyIdCardView.dataError("authentication", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) verifyIdCardView.hideLoading()
                //已占用
                if (response?.code == 409) {
                    verifyIdCardView.hasOccupy(response.msg)
                } else if (response?.code != 0) {
                    verifyIdCardView.dataError("authentication", response?.msg)
                } else {
                    verifyIdCardView.verifyIdCardSuccess()
                }
            }
            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) verifyIdCardView.hideLoading()
                verifyIdCardView.dataError("authentication", errMsg)
            }
        })
    }
}
