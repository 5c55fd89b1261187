/*
 * Submits a show for an order, with its text and uploaded file names, and routes the server's
 * answer to IShowOrderView. The request body is plain JSON, not URL-encoded, and it goes through
 * the RequestUtils.enqueue overload that takes no tag. Code 0 yields share data and code 1 passes
 * the server message to onShowOrderError. Everything else, including a null response or a
 * transport failure, goes to dataError tagged showOrder.
 */
package app.show.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.IShowOrderView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.show.bean.ShowSuccessBeanResp

class ShowOrderPresenter(private val context: Context, private val showOrderView: IShowOrderView) {

    fun showOrder(showLoading: Boolean, orderNo: String, content: String, fileNames: ArrayList<String>) {
        if (showLoading) {
            showOrderView.showLoading()
        }
        val map = HashMap<String, Any>()

        map["orderId"] = orderNo
        map["content"] = content

        // Gson serializes this list as a JSON array of the file names.
        map["fileNames"] = fileNames

        val apiServices = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiServices.submitOrderShow(Gson().toJson(map))
        RequestUtils.enqueue(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }
                when (response?.code) {
                    0 -> {  // 秀单成功
                        // The untyped data is round-tripped through JSON to map it onto
                        // ShowSuccessBeanResp.
                        val data = Gson().fromJson(Gson().toJson(response.data), ShowSuccessBeanResp::class.java)

                        showOrderView.onShowOrderSuccess(data.shareData)
                    }
                    1 -> {
                        showOrderView.onShowOrderError(response.msg)
                    }
                    else -> showOrderView.dataError("showOrder", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }
                showOrderView.dataError("showOrder", errMsg)
            }

            // The error code is dropped, so the view gets only the message.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }

                showOrderView.dataError("showOrder", errMsg)

            }
        })
    }
}
