/*
 * Sends the returnBonusPoint request for a show order and reports the outcome to the view. The
 * call goes through RequestUtils under the "shareGetJiFen" tag, and the loading indicator is
 * hidden in every branch when showLoading is true.
 */
package app.show.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.IShareJiFenView as ShareJiFenView
import com.zentera.brirotro.framework.BaseResponse

class ShareJiFenPresenter(private val context: Context, private val jiFenView: ShareJiFenView) {

    fun getJiFen(showLoading: Boolean, showOrderId: String) {
        if (showLoading) {
            jiFenView.showLoading()
        }
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).returnBonusPoint(showOrderId)
        RequestUtils.request(context, call, "shareGetJiFen", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    jiFenView.hideLoading()
                }
                // Success carries no data: a non-null reply with code 0 triggers
                // onShareJiFenSuccess. Any other code, or a null reply, reports response?.msg,
                // which is null when the reply itself is null.
                if (response != null && response?.code == 0) {
                    jiFenView.onShareJiFenSuccess()
                } else {
                    jiFenView.dataError("shareGetJiFen", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    jiFenView.hideLoading()
                }
                jiFenView.dataError("shareGetJiFen", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    jiFenView.hideLoading()
                }
                jiFenView.dataError("shareGetJiFen", errMsg)
            }
        })
    }

}
