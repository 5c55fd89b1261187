/*
 * Requests withdrawal information with no parameters and passes it to an IWithdrawInfoView, bound
 * to WithdrawInfoModel. The presenter keeps its context and view private. getWithdrawInfo
 * optionally wraps the request in showLoading and hideLoading, and sends both a non-zero response
 * code and errors to dataError.
 */
package app.redeem.vp

import android.content.Context

import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.redeem.bean.WithdrawInfoModel

import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService

class WithdrawInfoPresenter {

    private val context: Context
    private val view: IWithdrawInfoView

    constructor(context: Context, view: IWithdrawInfoView) {
        this.context = context
        this.view = view
    }

    fun getWithdrawInfo(showLoading: Boolean) {
        if (showLoading)
            view.showLoading()
        var call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getWithdrawInfo()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    view.hideLoading()
                // A null response or any code other than 0 counts as failure; msg is then null
                // when the response itself was null.
                if (null != response && response.code == 0) {
                    // Unlike the record presenters, this one hands the whole model to the view
                    // rather than one field of it.
                    var obj = Gson().fromJson(
                        Gson().toJson(response?.data),
                        WithdrawInfoModel::class.java
                    )

                    view.getWithdrawInfoSuccess(obj)
                } else {
                    view.dataError("requestWithdrawInfo", response?.msg)
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                view.dataError("requestWithdrawInfo", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                view.dataError("requestWithdrawInfo", errMsg)
            }
        })
    }
}
