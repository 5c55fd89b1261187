/*
 * Fetches a page of liked videos for ILikeVideoView, following the same show-loading, request,
 * hide-loading flow as the other list presenters and reporting errors under "likeVideos". On
 * success the untyped response data is re-serialized and parsed as LikeVideoModel, and its
 * videoLikeList is handed to the view.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.LikeVideoModel
import com.zentera.brirotro.framework.BaseResponse
import java.net.URLEncoder
import java.util.HashMap

class LikeVideoPresenter(private val context: Context, private val view: ILikeVideoView) {

    fun getLikeVideos(showLoading: Boolean, currentPage: Int) {
        if (showLoading) {
            view.showLoading()
        }

        val reqParam = HashMap<String, Any>()
        reqParam["currentPage"] = currentPage
        // Page size is a literal 20 here, not ImageListPresenter.PAGE_SIZE, so changing one does
        // not change the other.
        reqParam["pageSize"] = 20

        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.getLikeVideos(URLEncoder.encode(Gson().toJson(reqParam), "UTF-8"))
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // A null response or a non-zero code goes to dataError with msg, which is null
                // when the response itself is null.
                if (response == null || response.code != 0) {
                    view.dataError("likeVideos", response?.msg)
                } else {
                    val likeVideoModel = Gson().fromJson(Gson().toJson(response.data), LikeVideoModel::class.java)
                    view.getLikeVideosSuccess(likeVideoModel.videoLikeList)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("likeVideos", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("likeVideos", errMsg)
            }
        })
    }
}
