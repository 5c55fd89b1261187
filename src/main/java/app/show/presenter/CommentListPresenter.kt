/*
 * Fetches one page of comments for an order show and passes the parsed result to the view. The
 * page number and the fixed PAGE_SIZE go into a map, which is serialized to JSON, URL-encoded and
 * sent with the order show id. The reply follows the same success, failure and error branches as
 * the other presenters. Each branch closes the loading indicator when showLoading is true and
 * reports errors under the "allComment" tag.
 */
package app.show.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.ICommnetListView as CommentListView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.show.bean.AllCommentRespBean
import java.net.URLEncoder

class CommentListPresenter(private val context: Context, private val commentView: CommentListView) {

    fun getCommentList(showLoading: Boolean, currentPage: Int, orderShowId: Long) {
        if (showLoading) {
            commentView.showLoading()
        }
        val map = HashMap<String, Any>()
        // currentPage is neither checked nor shifted, so the caller decides which number the first
        // page has.
        map["currentPage"] = currentPage
        map["pageSize"] = PAGE_SIZE
        // For page 2 the query value is the URL-encoded JSON of currentPage 2 and pageSize 20, in
        // HashMap key order; URLEncoder.encode without a charset uses the platform default
        // encoding.
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
                .getOrderShowComments(orderShowId, URLEncoder.encode(Gson().toJson(map)))
        RequestUtils.request(context, call, "allComment", false, object :
                ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    commentView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val allCommentRespBean = Gson().fromJson<AllCommentRespBean>(Gson().toJson(response.data),
                            AllCommentRespBean::class.java)
                    commentView.onCommentListLoaded(allCommentRespBean)
                } else {
                    commentView.dataError("allComment", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    commentView.hideLoading()
                }
                commentView.dataError("allComment", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    commentView.hideLoading()
                }
                commentView.dataError("allComment", errMsg)
            }
        })
    }

    companion object {

        const val PAGE_SIZE = 20
    }
}
