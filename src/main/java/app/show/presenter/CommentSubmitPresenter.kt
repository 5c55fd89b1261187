/*
 * Posts a comment or a reply on an order show and hands the resulting comment to the view. The
 * body holds the content, the id of the comment being replied to, a millisecond timestamp and a
 * noise value from RandomUtils.generate(64). A sign is computed with SignUtils.encode over those
 * values and a key joined from two Base64-decoded parts. The reply is parsed into
 * CommentView.CommentBean and passed on together with the server message. Failures and errors go
 * to dataError under the "comment" tag.
 */
package app.show.presenter

import android.content.Context
import android.util.Base64
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.ICommentSubmitView as CommentSubmitView
import app.storage.SignUtils
import com.google.gson.Gson
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.RandomUtils
import com.zentera.common.view.CommentView
import com.zentera.brirotro.framework.BaseResponse

class CommentSubmitPresenter(private val context: Context, private val commentSubmitView: CommentSubmitView) {

    fun commentSubmit(showLoading: Boolean, orderShowId: Long, replyCommentId: Long, content: String) {
        if (showLoading) {
            commentSubmitView.showLoading()
        }
        val body = HashMap<String, Any>()
        val noise = RandomUtils.generate(64)
        val secret = String(Base64.decode("aG22OMJmFIWrCxZ9qoTJbz57J5yuCUP3GWWQzHoEYoZ=",
                Base64.DEFAULT)) + String(Base64.decode("TlA2Z0wwdUZiRmNlVEUwdzF3NDZJNzJiV05oMTFFNlU=",
                Base64.DEFAULT))
        // The time is read once, so the timestamp field in the body and the digits inside the
        // signed string are the same value.
        val currentTimeMillis = System.currentTimeMillis()
        body["content"] = content
        body["replyCommentId"] = replyCommentId
        body["timestamp"] = currentTimeMillis.toString()
        body["noise"] = noise
        GoldenLogger.error("" + orderShowId + replyCommentId + content + currentTimeMillis + noise)
        // The request is signed with the fields, the timestamp, the random noise and the app key
        body["sign"] = SignUtils.encode(
                "" + orderShowId + replyCommentId + content + currentTimeMillis + noise + secret)
        // orderShowId is sent as a call argument rather than a body field, yet it leads the signed
        // string. The parts are joined without separators in a fixed order, so reordering them
        // yields a different sign.
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
                .submitOrderShowComment(orderShowId, Gson().toJson(body))
        // This RequestUtils overload takes no tag or flag, unlike the calls in the list
        // presenters.
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    commentSubmitView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val commentBean = Gson().fromJson<CommentView.CommentBean>(Gson().toJson(response.data),
                            CommentView.CommentBean::class.java)
                    commentSubmitView.onCommentSubmitted(commentBean, response.msg)
                } else {
                    commentSubmitView.dataError("comment", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    commentSubmitView.hideLoading()
                }
                commentSubmitView.dataError("comment", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    commentSubmitView.hideLoading()
                }
                commentSubmitView.dataError("comment", errMsg)
            }
        })
    }
}
