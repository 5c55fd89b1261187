/*
 * Loads the luxury center page data and drives an ILuxuryCenterView through the request. The
 * optional loading indicator is shown before the call and hidden first in every callback branch,
 * so each show is paired with a hide. A code-0 response is parsed into LuxuryCenterModel and
 * shown; any other outcome goes to dataError under the tag "luxuryCenter".
 */
package app.bag.vp

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.bag.bean.LuxuryCenterModel
import com.zentera.brirotro.framework.BaseResponse
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.bag.api.LuxuryApiService

class LuxuryCenterPresenter(private val context: Context, private val view: ILuxuryCenterView) {

    //获取奢包页面信息
    fun getLuxuryCenter(showLoadingAnim: Boolean) {

        // With false, neither showLoading here nor any hideLoading below is called.
        if (showLoadingAnim) {
            view.showLoading()
        }
        val luxuryApiService = RetrofitBuildUtils.getRetrofit(context)
                .create(LuxuryApiService::class.java)

        val call = luxuryApiService.fetchLuxuryCenter()

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }

                // A null response passes a null message, since response?.msg yields null.
                if (response == null || response.code != 0) {
                    view.dataError("luxuryCenter", response?.msg)
                    return
                }

                // response.data is written back to JSON and read into LuxuryCenterModel, turning
                // its generic form into the typed bean.
                val data = Gson().fromJson(Gson().toJson(response.data), LuxuryCenterModel::class.java)
                view.showLuxuryCenter(data)
            }

            override fun onError(errMsg: String) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                view.dataError("luxuryCenter", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                view.dataError("luxuryCenter", errMsg)
            }
        })
    }
}
