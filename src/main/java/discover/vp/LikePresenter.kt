/*
 * Sends like and dislike requests for an evaluation identified by id. The view may be null, so
 * these calls also work without one. like shows a random toast from R.array.toastLike as soon as
 * it is called, before the server answers, and reports failures under the tag
 * "requestEvaluateLike". The loading indicator is shown and hidden only when showLoading is true.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.IBaseView
import java.util.Random

class LikePresenter(private val context: Context, private val view: IBaseView?) {

    fun like(showLoading: Boolean, id: Long) {
        if (showLoading) {
            view?.showLoading()
        }
        // The array must hold at least one entry, because nextInt needs a positive bound; with
        // three tips the index is 0, 1 or 2.
        val likeTips = context.resources.getStringArray(R.array.toastLike)
        ToastUtils.show(likeTips[Random().nextInt(likeTips.size)])
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        // The id goes straight to the API method, unlike the paged presenters, which send
        // URL-encoded JSON.
        val call = apiService.likeEvaluate(id)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view?.hideLoading()
                }
                // Success carries no payload to the view; only a null response or a non-zero code
                // is reported.
                if (response == null || response.code != 0) {
                    view?.dataError("requestEvaluateLike", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view?.hideLoading()
                }
                view?.dataError("requestEvaluateLike", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view?.hideLoading()
                }
                view?.dataError("requestEvaluateLike", errMsg)
            }
        })
    }

    fun dislike(showLoading: Boolean, id: Long) {
        if (showLoading) {
            view?.showLoading()
        }
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.dislikeEvaluate(id)
        // The callback only hides the loading indicator; the dislike result never reaches the view, and no toast is shown.
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view?.hideLoading()
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view?.hideLoading()
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view?.hideLoading()
                }
            }
        })
    }
}
