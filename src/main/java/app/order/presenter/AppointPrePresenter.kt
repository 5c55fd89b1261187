/*
 * Fetches the return appointment data for one order and passes it to an IAppointPreView.
 * appointPre builds an ApiService and sends getReturnAppointment through RequestUtils.request.
 * Each callback then hides loading and reports either an AppointPreBean or an error tagged
 * "appointPre".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.AppointPreBean
import order.view.IAppointPreView

class AppointPrePresenter(private val context: Context, private val appointView: IAppointPreView) {
    fun appointPre(isShowProgress: Boolean, orderNo: String) {
        // Every callback tests the same isShowProgress flag, so hideLoading runs only when
        // showLoading did.
        if (isShowProgress) appointView.showLoading()
        //网络请求
        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = service.getReturnAppointment(orderNo)
        RequestUtils.request(context, call, "appointPre", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isShowProgress) appointView.hideLoading()
                // Only code 0 is success. A null response or any other code reaches dataError,
                // with a null message when the response itself is null.
                if (response != null && response.code == 0) {
                    appointView.appointPreSuccess(Gson().fromJson(Gson().toJson(response.data), AppointPreBean::class.java))
                } else {
                    appointView.dataError("appointPre", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isShowProgress) appointView.hideLoading()
                appointView.dataError("appointPre", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowProgress) appointView.hideLoading()
                appointView.dataError("appointPre", errMsg)
            }

        })
    }
}
