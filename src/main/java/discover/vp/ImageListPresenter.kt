/*
 * Loads one page of evaluation images for IImageListView. getImageList optionally shows a loading
 * indicator and sends the page number with a fixed page size as URL-encoded JSON. It then hands
 * the parsed list or an error tag to the view. Each completion path hides the indicator only when
 * it was shown, so show and hide stay paired.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.EvaluateImageListModel
import com.zentera.brirotro.framework.BaseResponse
import java.net.URLEncoder
import java.util.HashMap

class ImageListPresenter(private val context: Context, private val view: IImageListView) {

    companion object {
        /**
         * Number of items requested per page, sent with every call.
         */
        const val PAGE_SIZE = 20
    }

    fun getImageList(showLoading: Boolean, currentPage: Int) {
        if (showLoading) {
            view.showLoading()
        }

        val reqParam = HashMap<String, Any>()
        reqParam["pageSize"] = PAGE_SIZE
        reqParam["currentPage"] = currentPage

        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        // The map is serialized to JSON and percent-encoded as UTF-8, so for page 1 text like
        // {"pageSize":20,"currentPage":1} goes out as %7B%22pageSize%22%3A20...
        val call = apiService.getEvaluateImageList(URLEncoder.encode(Gson().toJson(reqParam), "UTF-8"))
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // A null response or any non-zero code counts as failure, and msg is then null
                // when the response itself is null.
                if (response == null || response.code != 0) {
                    view.dataError("requestEvaluateImageList", response?.msg)
                } else {
                    // response.data is untyped, so it is written back to JSON and parsed as
                    // EvaluateImageListModel to get typed items.
                    val evaluateImageListModel = Gson().fromJson(Gson().toJson(response.data), EvaluateImageListModel::class.java)
                    view.getImageListSuccess(evaluateImageListModel.list)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateImageList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateImageList", errMsg)
            }
        })
    }
}
