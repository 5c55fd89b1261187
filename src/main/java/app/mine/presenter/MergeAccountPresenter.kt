/*
 * Asks the server to merge accounts using secretId and reports the outcome to the
 * IMergeAccountView. The secretId is wrapped in a one-key JSON object. Unlike the other presenters
 * here, it is passed without URL encoding, and it goes through the RequestUtils.request overload
 * that takes no tag.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.dispatch2.SessionTracker
import com.google.gson.Gson
import com.zentera.brirotro.analyse.TTAUtils
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IMergeAccountView

/**
 * @Description 合并账号
 */
class MergeAccountPresenter(private val context: Context, private val accountView: IMergeAccountView) {
    fun mergeAccount(showLoading: Boolean, secretId: String) {
        if (showLoading) accountView.showLoading()
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        var jsonParam: String
        val linkedHashMap = HashMap<String, String>()
        linkedHashMap["secretId"] = secretId
        jsonParam = Gson().toJson(linkedHashMap)
        val requestCall = service.mergeAccount(jsonParam)
        RequestUtils.request(context,requestCall, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) accountView.hideLoading()
                // Code 0 reports success. Code -1 passes null to SessionTracker.updateReferer,
                // then calls TTAUtils.report with the application context, then asks the view for
                // a login, in that order. Any other code, or a null response, goes to mergeFailed.
                when (response?.code) {
                    0 -> {
                        accountView.mergeSuccess(response.msg)
                    }

                    -1 -> {
                        SessionTracker.updateReferer(null)
                        TTAUtils.report(context.applicationContext)
                        accountView.needLogin(response.msg)
                    }

                    else -> {
                        accountView.mergeFailed(response?.msg)
                    }
                }
            }

            // Errors and failures both hide the loading view under the showLoading flag and reach
            // dataError with the tag "mergeAccount".
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) accountView.hideLoading()
                accountView.dataError("mergeAccount", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) accountView.hideLoading()
                accountView.dataError("mergeAccount", errMsg)
            }
        })

    }
}
