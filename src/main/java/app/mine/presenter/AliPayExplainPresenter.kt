/*
 * Fetches the account freeze explanation and delivers it to the view as an AliPayExplainBean. The
 * request goes through the RequestUtils overload that takes no tag string, yet errors are still
 * reported to the view under "aliPayExplain". Every callback follows the showLoading flag for the
 * loading indicator.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.AliPayExplainBean
import mine.view.IAliPayExplainView

/**
 * 账户冻结说明
 */
class AliPayExplainPresenter(private val context: Context, private val aliExplainView: IAliPayExplainView) {
    fun getAliExplain(showLoading: Boolean) {
        if (showLoading) aliExplainView.showLoading()
        val iApiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = iApiService.getAlipayFreezeInfo()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) aliExplainView.hideLoading()
                if (response != null && response.code == 0) {
                    // response.data has no fixed type here, so it is serialized back to JSON and
                    // parsed into the bean.
                    val aliExplainBean = Gson().fromJson(Gson().toJson(response.data), AliPayExplainBean::class.java)
                    aliExplainView.getAliPayExplain(aliExplainBean)
                } else {
                    // Reached for a non-zero code or a null response, and in the null case the
                    // message passed on is null.
                    aliExplainView.dataError("aliPayExplain",response?.msg)
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) aliExplainView.hideLoading()
                aliExplainView.dataError("aliPayExplain",errMsg)
            }

            override fun onFailure(errMsg: String) {
                if(showLoading) aliExplainView.hideLoading()
                aliExplainView.dataError("aliPayExplain",errMsg)
            }
        })
    }
}
