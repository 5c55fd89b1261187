/*
 * Loads one page of wealth records for the primary or secondary account and delivers the rows to
 * an IWealthRecordView. getRecord builds the paging parameters and encodes them into a single
 * string argument. It sends the matching call through RequestUtils.request and maps a successful
 * reply into WealthRecordListModel. Every failure ends in dataError with a fixed tag.
 */
package app.redeem.vp

import android.content.Context

import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.redeem.bean.WealthRecordListModel

import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService

import java.net.URLEncoder
import java.util.HashMap

import retrofit2.Call

class WealthRecordPresenter {

    val context: Context

    val view: IWealthRecordView

    constructor(context: Context, view: IWealthRecordView) {
        this.context = context
        this.view = view
    }

    fun getRecord(showLoading: Boolean, wealthType: Int, currentPage: Int) {
        if (showLoading)
            view.showLoading()
        var params: HashMap<String, Any> = HashMap()
        params["currentPage"] = currentPage
        // Page size is fixed at 20, and currentPage is sent unchanged, so the caller owns the page
        // numbering.
        params["pageSize"] = 20
        var call: Call<BaseResponse>? = null
        var api = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        if (wealthType == 0) {
            var json = Gson().toJson(params)
            // The JSON is percent-encoded, so {"currentPage":2,"pageSize":20} becomes
            // %7B%22currentPage%22%3A2%2C%22pageSize%22%3A20%7D, with the key order following the
            // HashMap.
            json = URLEncoder.encode(json, "UTF-8")
            call = api.getPrimaryRecord(json)
        } else {
            var json = Gson().toJson(params)
            json = URLEncoder.encode(json, "UTF-8")
            call = api.getSecondaryRecord(json)
        }
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    view.hideLoading()
                if (null != response && response.code == 0) {
                    // The untyped data is round-tripped through Gson to bind it to
                    // WealthRecordListModel, and only its rows reach the view.
                    var obj = Gson().fromJson(
                        Gson().toJson(response?.data),
                        WealthRecordListModel::class.java
                    )
                    view.getRecordSuccess(obj.rows)
                } else {
                    view.dataError("requestFlowerWaterRecord", response?.msg)
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                view.dataError("requestFlowerWaterRecord", errMsg)
            }

            // The status code is ignored; both error overloads report just the message under the
            // same tag.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                view.dataError("requestFlowerWaterRecord", errMsg)
            }
        })
    }
}
