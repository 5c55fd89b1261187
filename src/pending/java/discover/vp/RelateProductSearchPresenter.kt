/*
 * Searches related products by keyword for IRelateProductSearchView and passes
 * RelateProductListModel.list to the view on success. Unlike the list presenters it sends no
 * paging fields, only the keyword inside URL-encoded JSON.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.RelateProductListModel
import com.zentera.brirotro.framework.BaseResponse
import java.net.URLEncoder
import java.util.HashMap

class RelateProductSearchPresenter(private val context: Context, private val view: IRelateProductSearchView) {

    fun searchRelate(showLoading: Boolean, keyword: String) {
        if (showLoading) {
            view.showLoading()
        }

        val reqParam = HashMap<String, Any>()
        // The keyword is sent as given; an empty string is not filtered out and still triggers a
        // request.
        reqParam["keyword"] = keyword

        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        // Gson escapes quotes in the keyword before URL encoding, so a keyword like a"b stays one
        // JSON string value.
        val call = apiService.searchRelateProduct(URLEncoder.encode(Gson().toJson(reqParam), "UTF-8"))
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // A null response and a non-zero code both go to dataError with tag
                // "requestEvaluateRelateSearch". Transport failures and errors below use the same
                // tag, so the view cannot tell them apart by tag alone.
                if (response == null || response.code != 0) {
                    view.dataError("requestEvaluateRelateSearch", response?.msg)
                } else {
                    val relateProductListModel = Gson().fromJson(Gson().toJson(response.data), RelateProductListModel::class.java)
                    view.getRelateProductSearchSuccess(relateProductListModel.list)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateRelateSearch", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateRelateSearch", errMsg)
            }
        })
    }
}
