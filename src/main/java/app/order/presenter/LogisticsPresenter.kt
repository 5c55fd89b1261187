/*
 * Loads logistics details for one order and hands them to the logistics view. getLogistics
 * optionally shows loading and enqueues the getOrderLogistics call. Each callback hides loading
 * only if it was shown, then delivers a parsed LogisticsRespBean or calls dataError tagged
 * "logistics".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.LogisticsRespBean
import order.view.ILogisticsView

/**
 * description: 物流信息
 */
class LogisticsPresenter(private val context: Context, private val logisticsView: ILogisticsView) {

    fun getLogistics(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            logisticsView.showLoading()
        }

        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getOrderLogistics(orderNo)
        RequestUtils.enqueue(context,call,"logistics",false,object : ResponseCallback{
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    logisticsView.hideLoading()
                }

                // Success needs code 0. The data is re-serialized with Gson and parsed as
                // LogisticsRespBean to get a typed bean. A null response has a null code and goes
                // to dataError.
                if (resp?.code == 0) {
                    // 请求成功
                    val bean = Gson().fromJson(Gson().toJson(resp.data), LogisticsRespBean::class.java)
                    logisticsView.getLogisticsSuccess(bean)
                } else {
                    logisticsView.dataError("logistics", resp?.msg)
                }
            }

            override fun onFailure(msg: String) {
                if (showLoading) {
                    logisticsView.hideLoading()
                }
                logisticsView.dataError("logistics", msg)
            }

            // Same handling as onFailure; the code parameter is unused.
            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    logisticsView.hideLoading()
                }
                logisticsView.dataError("logistics", msg)
            }

        })

    }
}
