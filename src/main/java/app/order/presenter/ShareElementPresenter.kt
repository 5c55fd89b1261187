/*
 * Fetches the share elements for a paid order through getPaymentShare with the order number. On
 * code 0 it maps the response data into ShareElementsBean and passes it to getElementSuccess.
 * Otherwise it calls dataError tagged "shareElements".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.ShareElementsBean
import order.view.IShareElementView

class ShareElementPresenter(private val context: Context, private val shareView: IShareElementView) {
    fun getElement(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            shareView.showLoading()
        }
        val mApi = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = mApi.getPaymentShare(orderNo)
        // This is the only request here that passes no tag string to RequestUtils.request;
        // "shareElements" is used only in the calls to the view.
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    shareView.hideLoading()
                }
                if (null != response && response.code == 0) {
                    // Gson serialises the untyped data and reads it back as ShareElementsBean,
                    // which is passed on as it is.
                    val data = Gson().fromJson(Gson().toJson(response.data), ShareElementsBean::class.java)
                    shareView.getElementSuccess(data)
                } else {
                    shareView.dataError("shareElements", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    shareView.hideLoading()
                }
                shareView.dataError("shareElements", errMsg)
            }

            // The code argument is ignored; the view gets only the message, as on failure.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    shareView.hideLoading()
                }
                shareView.dataError("shareElements", errMsg)
            }
        })
    }
}
