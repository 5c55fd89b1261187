package pv

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import makeup.api.MakeupApiService
import makeup.view.IMakeupCommentView

/**
 * Posts a rating of a makeup product: the stars, the chosen tags and the text, as one JSON form
 * field.
 */
class MakeupCommentPresenter(private val context: Context, private val view: IMakeupCommentView) {

    fun makeupComment(showLoading: Boolean, id: String, star: Int, tags: ArrayList<String>, content: String) {
        if (showLoading) {
            view.showLoading()
        }
        val comment = HashMap<String, Any>()
        comment["star"] = star
        comment["tags"] = tags
        comment["content"] = content
        val call = RetrofitBuildUtils.getInstance(context).create(MakeupApiService::class.java)
                .makeupComment(id, Gson().toJson(comment))
        RequestUtils.execute(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    view.makeupCommentSubmitSuccess(response.msg)
                } else {
                    view.dataError("makeupComment", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupComment", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupComment", errMsg)
            }
        })
    }
}
