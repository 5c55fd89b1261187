/*
 * Loads one page of college articles, optionally filtered by category IDs, and hands the rows to
 * an ICollegeView. The paging parameters are put into a map, serialized to JSON, URL-encoded and
 * sent as the single data query value. Responses use the same loading, error and parsing pattern
 * as the category request, with errors tagged "requestCollege".
 */
package college.presenter

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import college.api.CollegeApiService
import com.google.gson.Gson
import com.zentera.brirotro.college.bean.CollegeListModel
import com.zentera.brirotro.framework.BaseResponse
import java.net.URLEncoder
import java.util.HashMap

class CollegePresenter(private val context: Context, private val view: ICollegeView) {
    /**
     * current is sent as page, and every page asks for 20 rows.
     */
    fun getCollegeList(showLoading: Boolean, current: Int, categoryIds: String? = null) {
        if (showLoading) view.showLoading()
        val request = RetrofitBuildUtils.getInstance(context).create(CollegeApiService::class.java)
        val map: MutableMap<String, Any> = HashMap()
        map["rows"] = 20
        map["page"] = current
        // A null filter becomes an empty string, so the categoryIds key is always sent. For
        // example, an unfiltered page 2 gives JSON holding rows 20, page 2 and categoryIds "".
        if (null == categoryIds) {
            map["categoryIds"] = ""
        } else {
            map["categoryIds"] = categoryIds
        }
        // The query parameters are sent as URL-encoded JSON in a single "data" field
        val addressDataJson: String = URLEncoder.encode(Gson().toJson(map), "UTF-8")
        val call = request.getArticleList(addressDataJson)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) view.hideLoading()
                if (response == null || response.code != 0) {
                    view.dataError("requestCollege", response?.msg)
                    return
                }
                // Serializes data back to JSON so Gson can bind it to CollegeListModel.
                val responseData = Gson().toJson(response.data)
                val recommendModel = Gson().fromJson(responseData, CollegeListModel::class.java)
                view.onCollegeListSuccess(recommendModel.rows)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) view.hideLoading()
                view.dataError("requestCollege", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) view.hideLoading()
                view.dataError("requestCollege", errMsg)
            }
        })
    }
}
