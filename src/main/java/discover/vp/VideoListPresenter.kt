/*
 * Requests one page of the video list and reports the result to an IVideoListView. getVideoList
 * puts the page parameters into a map, turns the map into JSON, URL-encodes the JSON and passes it
 * to the API call. RequestUtils.request then calls one of three callback methods. Each of them
 * hides the loading indicator only if showLoading was true, so it pairs with the showLoading call
 * above. A code-0 response delivers the parsed list; anything else reaches dataError tagged
 * "requestEvaluateVideoList".
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.VideoListModel
import com.zentera.brirotro.framework.BaseResponse
import java.net.URLEncoder
import java.util.HashMap

/**
 * 视频列表Presenter
 */
class VideoListPresenter(private val context: Context, private val view: IVideoListView) {

    companion object {
        /**
         * Every request uses this page size, so callers move through pages by changing only
         * currentPage.
         */
        const val PAGE_SIZE = 20
    }

    /**
     * 获取视频列表
     */
    fun getVideoList(showLoading: Boolean, currentPage: Int) {
        if (showLoading) {
            view.showLoading()
        }
        val parameters = HashMap<String, Any>()
        parameters["pageSize"] = PAGE_SIZE
        parameters["currentPage"] = currentPage
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        // For page 2 this sends the URL-encoded UTF-8 form of JSON holding pageSize 20 and
        // currentPage 2, with key order following HashMap iteration.
        val call = apiService.getVideoList(URLEncoder.encode(Gson().toJson(parameters), "UTF-8"))

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(data: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (data != null && data.code == 0) {
                    // data.data is serialized back to JSON and read as VideoListModel, so the
                    // server's shape must match that class.
                    val result = Gson().fromJson(Gson().toJson(data.data), VideoListModel::class.java)
                    view.getVideoListSuccess(result.list)
                } else {
                    view.dataError("requestEvaluateVideoList", data?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateVideoList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateVideoList", errMsg)
            }

        })
    }
}
