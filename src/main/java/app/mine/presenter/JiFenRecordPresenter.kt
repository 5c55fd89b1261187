/*
 * Loads one page of bonus point log records for a view. getJiFenRecord packs the requested page
 * and the fixed PAGE_SIZE into a map, serializes it to JSON, URL-encodes it and passes that string
 * as the only argument of getBonusPointLogs. The result comes back through three callback paths,
 * each hiding the loading indicator only when it was shown.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.JiFenListItemBean
import com.zentera.brirotro.mine.view.IJiFenRecordView as JiFenRecordView
import java.net.URLEncoder

class JiFenRecordPresenter(private val context: Context, private val jiFenRecordView: JiFenRecordView) {
    fun getJiFenRecord(showLoading: Boolean, currentPage: Int) {
        if (showLoading) jiFenRecordView.showLoading()
        val bodyMap = HashMap<String, Int>()
        bodyMap["currentPage"] = currentPage
        bodyMap["pageSize"] = PAGE_SIZE
        val jiFenRecordCall = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
                .getBonusPointLogs(URLEncoder.encode(Gson().toJson(bodyMap)))
        RequestUtils.request(context, jiFenRecordCall, "jiFenRecord", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) jiFenRecordView.hideLoading()
                if (response != null && response.code == 0) {
                    val gson = Gson()
                    // The payload is round-tripped through Gson to become a JiFenListItemBean
                    // before its fields are read.
                    val jiFenListItemBean = gson.fromJson(gson.toJson(response.data), JiFenListItemBean::class.java)
                    // Only the log text and the record list reach the view, not the whole bean.
                    jiFenRecordView.getJiFenRecordSuccess(jiFenListItemBean.bonuspointLogText, jiFenListItemBean.bonusPointLogList)
                } else {
                    jiFenRecordView.dataError("jiFenRecord", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) jiFenRecordView.hideLoading()
                jiFenRecordView.dataError("jiFenRecord", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) jiFenRecordView.hideLoading()
                jiFenRecordView.dataError("jiFenRecord", errMsg)
            }
        })
    }
    companion object {
        /**
         * Number of records requested for every page.
         */
        val PAGE_SIZE = 20
    }
}
