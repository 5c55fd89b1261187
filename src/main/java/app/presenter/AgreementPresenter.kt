/*
 * Loads two privacy agreement texts and a gift box picture value from the server and delivers them
 * to an IAgreementView as three strings. getAgreement shows loading when asked and issues
 * ApiService.getPrivacyAgreement through RequestUtils.request. The callback hides loading on every
 * path, then reports either the strings or a "requestAgreement" error.
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import org.json.JSONObject

class AgreementPresenter(private val context: Context, private val view: IAgreementView) {

    fun getAgreement(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        val apiService = RetrofitBuildUtils
            .getInstance(context)
            .create(ApiService::class.java)
        val call = apiService.getPrivacyAgreement()
        RequestUtils.request(
            context,
            call,
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        view.hideLoading()
                    }
                    if (response == null || response.code != 0) {
                        view.dataError("requestAgreement", response?.msg)
                        return
                    }
                    // Each of the three fields is read separately from its own JSONObject, all
                    // built from the same serialized data. A field the server did not send stays
                    // "", so the view always receives three non-null strings.
                    var privacyAgreement = ""
                    val resObj = JSONObject(Gson().toJson(response.data))
                    if (resObj.has("privacyAgreement")) {
                        // get returns the raw JSON value and toString turns it into text, so a
                        // number or nested object arrives as its JSON text; for example 5 becomes
                        // "5".
                        privacyAgreement = resObj.get("privacyAgreement").toString()
                    }
                    var privacyAgreementPopup = ""
                    val popupObj = JSONObject(Gson().toJson(response.data))
                    if (popupObj.has("privacyAgreementPopup")) {
                        privacyAgreementPopup = popupObj.get("privacyAgreementPopup").toString()
                    }
                    var giftboxPic = ""
                    val giftObj = JSONObject(Gson().toJson(response.data))
                    if (giftObj.has("giftboxPic")) {
                        giftboxPic = giftObj.get("giftboxPic").toString()
                    }
                    view.getAgreementSuccess(privacyAgreement, privacyAgreementPopup, giftboxPic)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        view.hideLoading()
                    }
                    view.dataError("requestAgreement", errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        view.hideLoading()
                    }
                    view.dataError("requestAgreement", errMsg)
                }
            })
    }
}
