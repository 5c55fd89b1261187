/*
 * Confirms shipment of one order and reports the result to the send view. confirmSend optionally
 * shows loading and enqueues the confirmSend call. In each callback it hides loading under the
 * same flag, then calls either confirmSendSuccess or dataError tagged "confirmSend".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import order.view.IConfirmSendView

/**
 * description: 发货确认
 */
class ConfirmSendPresenter(private val context: Context, private val sendView: IConfirmSendView) {

    fun confirmSend(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            sendView.showLoading()
        }
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).confirmSend(orderNo)
        // This enqueue call takes no boolean argument before the callback, unlike the other
        // presenters here, so it resolves to a different RequestUtils overload.
        RequestUtils.enqueue(context, call, "confirmSend", object : ResponseCallback {
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    sendView.hideLoading()
                }

                if (resp?.code == 0) {
                    // 确认发货成功
                    sendView.confirmSendSuccess()
                } else {
                    // 错误处理
                    sendView.dataError("confirmSend", resp?.msg)
                }
            }

            override fun onFailure(msg: String) {
                if (showLoading) {
                    sendView.hideLoading()
                }
                sendView.dataError("confirmSend", msg)
            }

            // The error code is dropped; only its message reaches the view.
            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    sendView.hideLoading()
                }
                sendView.dataError("confirmSend", msg)
            }
        })

    }
}
