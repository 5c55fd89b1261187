/*
 * Fetches the withdrawal entries of one refund by id and gives the view their list. Unlike the
 * other presenters, there is no flag: the loading state is always shown before the request and
 * hidden first in every callback. Errors and non-zero codes reach dataError tagged "refundDetail".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.RefundListBean
import mine.view.IRefundDetailView

class RefundDetailPresenter(private val context: Context, private val refundDetailView: IRefundDetailView) {

    fun getRefundDetail(refundId: String) {
        refundDetailView?.showLoading()
        val retrofit = RetrofitBuildUtils.getInstance(context)
        val api = retrofit.create(ApiService::class.java)
        // refundId is passed straight to the API, without the JSON-and-URL-encode step the paging
        // presenters use.
        val observable = api.getPledgeWithdraw(refundId)
        RequestUtils.request(context, observable, "refundDetail", object : ResponseCallback {
            override fun onError(errMsg: String) {
                refundDetailView?.hideLoading()
                refundDetailView?.dataError("refundDetail", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                refundDetailView?.hideLoading()
                refundDetailView?.dataError("refundDetail", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                refundDetailView?.hideLoading()
                if (response?.code == 0) {
                    // The untyped data is converted to RefundListBean through JSON. The view then
                    // gets only its list field.
                    val refundList = Gson().fromJson<RefundListBean>(Gson().toJson(response?.data), RefundListBean::class.java)
                    refundDetailView?.success(refundList.list)
                } else {
                    refundDetailView?.dataError("refundDetail", response?.msg)
                }
            }

        })
    }
}
