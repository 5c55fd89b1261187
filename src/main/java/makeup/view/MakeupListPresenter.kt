/*
 * Requests one page of the makeup list, optionally filtered by keyword, and hands the makeups
 * field of the parsed MakeupListModel to an IMakeupListView. The paging values and keyword are
 * packed into a map, serialized as JSON and URL-encoded into the single string argument of
 * MakeupApiService.getMakeupList. Callers choose currentPage, while the page size is fixed by
 * pageSize.
 */
package makeup.view

import android.content.Context
import android.text.TextUtils
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.makeup.bean.MakeupListModel
import makeup.api.MakeupApiService
import java.net.URLEncoder

/**
 * Describe: 列表presenter
 */
class MakeupListPresenter(private val context: Context, private val view: IMakeupListView) {

    val pageSize = 20

    fun getMakeupList(showLoading: Boolean, currentPage: Int, keyword: String? = null) {
        if (showLoading) {
            view.showLoading()
        }
        val service = RetrofitBuildUtils.getInstance(context).create(MakeupApiService::class.java)
        val search = HashMap<String, Any>()
        search["pageSize"] = pageSize
        search["currentPage"] = currentPage
        // TextUtils.isEmpty returns true for both null and "", so either one leaves the keyword
        // out, and the !! below only ever sees a non-null value.
        if (!TextUtils.isEmpty(keyword)) {
            search["keyword"] = keyword!!
        }
        // For page 2 with keyword "lip", the JSON reads like
        // {"pageSize":20,"currentPage":2,"keyword":"lip"}, with key order following the HashMap.
        // URL encoding then turns the braces, quotes and colons into %7B, %22 and %3A.
        val searchString = URLEncoder.encode(Gson().toJson(search), "UTF-8")
        val call = service.getMakeupList(searchString)
        RequestUtils.execute(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val bean = Gson().fromJson(Gson().toJson(response.data), MakeupListModel::class.java)
                    view.getMakeupListSuccess(bean.makeups)
                } else {
                    view.dataError("makeupList", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupList", errMsg)
            }
        })
    }
}
