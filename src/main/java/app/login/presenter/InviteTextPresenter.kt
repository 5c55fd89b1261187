/*
 * Loads the invitation code text. The response data is turned into an InviteCodeTextBean and
 * handed to the view, while a null response, a nonzero code or any failure becomes a dataError
 * tagged "inventText".
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.bean.InviteCodeTextBean
import com.zentera.brirotro.login.view.IInviteCodeTextView

class InviteTextPresenter(private val context: Context, private val inviteTextView: IInviteCodeTextView) {

    fun getInviteText() {
        // Loading is shown unconditionally here, with no flag, and every callback hides it before
        // it reports.
        inviteTextView.showLoading()
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.getInvitationCodeText()
        RequestUtils.request(context, call, "inventText", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                inviteTextView.hideLoading()
                if (response == null || response.code != 0) {
                    inviteTextView.dataError("inventText", response?.msg)
                } else {
                    // data arrives as a generic parsed object, so it is written back to JSON and
                    // read again as the typed bean.
                    val jsonStr = Gson().toJson(response.data)
                    val bean = Gson().fromJson(jsonStr, InviteCodeTextBean::class.java)
                    inviteTextView.getInviteCodeTextSuccess(bean)
                }
            }

            // Both error paths pass only errMsg to the view, under the same tag as a rejected
            // response.
            override fun onError(code: Int, errMsg: String) {
                inviteTextView.hideLoading()
                inviteTextView.dataError("inventText", errMsg)
            }

            override fun onFailure(errMsg: String) {
                inviteTextView.hideLoading()
                inviteTextView.dataError("inventText", errMsg)
            }
        })
    }

}
