/*
 * Fetches one page of withdrawal records and delivers the list to an IWithdrawRecordView.
 * getWithdrawRecord sends a URL-encoded JSON of currentPage and a fixed pageSize of 20 through
 * RequestUtils.request. On success the callback binds the reply to WithdrawRecordListModel;
 * otherwise it reports dataError with the tag withdrawRecord.
 */
package app.redeem.vp

import android.content.Context

import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.redeem.bean.WithdrawRecordListModel

import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService

import java.net.URLEncoder
import java.util.HashMap

import retrofit2.Call

class WithdrawRecordPresenter {

    private val context: Context

    private val view: IWithdrawRecordView

    constructor(context: Context, view: IWithdrawRecordView) {
        this.context = context
        this.view = view
    }

    fun getWithdrawRecord(showLoading: Boolean, currentPage: Int) {
        if (showLoading)
            view.showLoading()
        // Declared nullable and filled a few lines later, so it is always assigned before request
        // is called.
        var call: Call<BaseResponse>? = null
        var api = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        var params: HashMap<String, Any> = HashMap()
        params["currentPage"] = currentPage
        params["pageSize"] = 20
        var json = Gson().toJson(params)
        // The JSON is encoded with UTF-8, so page 3 is sent as the percent-encoded form of
        // {"currentPage":3,"pageSize":20}, in whatever key order the HashMap yields.
        json = URLEncoder.encode(json, "UTF-8")
        call = api.getWithdrawRecord(json)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    view.hideLoading()
                if (null != response && response.code == 0) {
                    var obj = Gson().fromJson(
                        Gson().toJson(response?.data),
                        WithdrawRecordListModel::class.java
                    )
                    // This model exposes its entries as list, whereas WealthRecordListModel uses
                    // rows.
                    view.getWithdrawRecordSuccess(obj.list)
                } else {
                    view.dataError("withdrawRecord", response?.msg)
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                view.dataError("withdrawRecord", errMsg)
            }

            // Both error overloads behave alike; the code argument is dropped.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                view.dataError("withdrawRecord", errMsg)
            }
        })
    }
}
