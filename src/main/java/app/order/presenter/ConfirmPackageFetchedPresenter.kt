/*
 * Marks an order's package as fetched on the server and reports the outcome to the confirm view.
 * changeOrderStatus optionally shows loading and enqueues the confirmPackageFetched call. Every
 * callback hides loading only when it was shown, so show and hide stay paired.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import order.view.IConfirmPackageFetchedView

class ConfirmPackageFetchedPresenter(private val context: Context, private val confirmView: IConfirmPackageFetchedView) {
    fun changeOrderStatus(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            confirmView.showLoading()
        }
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).confirmPackageFetched(orderNo)
        RequestUtils.enqueue(context,call,"confirmPackageFetched",false,object : ResponseCallback{
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    confirmView.hideLoading()
                }
                // Code 0 means the status changed. Any other code, or a null response whose code
                // is therefore null, reports dataError with the server message.
                if (resp?.code == 0) {
                    confirmView.changeOrderStatusSuccess()
                } else {
                    confirmView.dataError("confirmPackageFetched", resp?.msg)
                }
            }

            override fun onFailure(msg: String) {
                if (showLoading) {
                    confirmView.hideLoading()
                }
                confirmView.dataError("confirmPackageFetched", msg)
            }

            // Failure and error are handled alike, and the numeric code is ignored.
            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    confirmView.hideLoading()
                }
                confirmView.dataError("confirmPackageFetched", msg)
            }

        })
    }
}
