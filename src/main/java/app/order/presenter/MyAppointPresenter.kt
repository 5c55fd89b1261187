/*
 * Loads appointment details for one order number and delivers them to an IMyAppointView. myAppoint
 * wraps the request in the view's loading state when showLoading is true and routes every outcome,
 * success or error, to the view with the tag "myAppoint".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.MyAppointBean
import order.view.IMyAppointView

class MyAppointPresenter(private val context: Context, private val appointView: IMyAppointView) {

    fun myAppoint(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            appointView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.getMyReturnAppointment(orderNo)
        // This overload also passes the tag "myAppoint" to RequestUtils along with the call and
        // callback.
        RequestUtils.request(context, call, "myAppoint", object : ResponseCallback {
            override fun onSuccess(t: BaseResponse?) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                if (t != null && t.code == 0) {
                    val json = Gson().toJson(t.data)
                    // The generic data field is serialized and reparsed so it can be read as
                    // MyAppointBean.
                    val bean = Gson().fromJson<MyAppointBean>(json, MyAppointBean::class.java)
                    appointView.myAppointSuccess(bean)
                } else {
                    var msg: String? = null
                    if (t != null) {
                        msg = t!!.msg
                    }
                    appointView.dataError("myAppoint", msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                appointView.dataError("myAppoint", errMsg)
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                appointView.dataError("myAppoint", errMsg)
            }
        })
    }

}
