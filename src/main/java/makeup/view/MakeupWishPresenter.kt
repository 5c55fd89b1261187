/*
 * Sends a wish request for a skuId through MakeupApiService.makeupWish and tells an
 * IMakeupWishView whether it succeeded. No payload is parsed. Code 0 alone triggers wishSuccess,
 * while a non-zero code, a null response, onFailure or onError each reach dataError tagged
 * "makeupWish".
 */
package makeup.view

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import makeup.api.MakeupApiService

/**
 * Describe: 心愿presenter
 */
class MakeupWishPresenter(private val context: Context, private val view: IMakeupWishView) {


    fun wish(showLoading: Boolean, skuId: String) {
        if (showLoading) {
            view.showLoading()
        }
        val call = RetrofitBuildUtils.getInstance(context).create(MakeupApiService::class.java)
                .makeupWish(skuId)
        RequestUtils.execute(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // Success depends only on the code, and response.data is ignored.
                if (response != null && response.code == 0) {
                    view.wishSuccess()
                } else {
                    view.dataError("makeupWish", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupWish", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                // Loading is hidden before dataError on this path as on the others, so the
                // indicator is gone before the error is reported.
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupWish", errMsg)
            }
        })
    }
}
