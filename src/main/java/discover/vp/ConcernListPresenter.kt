/*
 * Requests one page of followed items and reports the outcome to an IConcernListView. The page
 * query is built as JSON, URL-encoded and sent through RequestHelper, whose callback either
 * delivers the parsed items or reports an error tagged concernList. Loading indicators are paired,
 * so hideLoading runs only when showLoading did.
 */
package discover.vp

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.ConcernListModel
import com.zentera.brirotro.framework.BaseResponse
import api.ApiService
import app.api.ResponseCallback
import app.api.RequestUtils as RequestHelper
import app.api.RetrofitBuildUtils as RetrofitClient
import java.net.URLEncoder

class ConcernListPresenter(private val context: Context, private val view: IConcernListView) {
    fun loadConcernList(showLoading: Boolean, currentPage: Int) = getConcernList(showLoading, currentPage)

    fun getConcernList(showLoading: Boolean, currentPage: Int) {
        if (showLoading) view.showLoading()
        val params = HashMap<String, Any>()
        params["pageSize"] = 20
        params["currentPage"] = currentPage
        val apiService = RetrofitClient.getInstance(context).create(ApiService::class.java)
        // The JSON is percent-encoded as UTF-8, so its braces, quotes and colons travel as escapes
        // such as %7B and %22.
        val call = apiService.getConcernList(URLEncoder.encode(Gson().toJson(params), "UTF-8"))
        RequestHelper.request(context, call, object : ResponseCallback {
            override fun onSuccess(data: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (data != null && data.code == 0) {
                    // data.data arrives untyped, so it is serialized back to JSON and parsed again
                    // as ConcernListModel.
                    val result = Gson().fromJson(Gson().toJson(data.data), ConcernListModel::class.java)
                    view.getConcernListSuccess(result.items)
                } else {
                    view.dataError("concernList", data?.msg)
                }
            }

            override fun onFailure(error: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("concernList", error)
            }

            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("concernList", msg)
            }

        })
    }
}
