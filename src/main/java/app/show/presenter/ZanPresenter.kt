/*
 * Sends a like for one show order by id and reports the server message to IZanView; praise only
 * forwards to zan with the same arguments. Loading is shown and hidden only when showLoading is
 * true, and it is hidden on each of the three callback paths.
 */
package app.show.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.IZanView
import com.zentera.brirotro.framework.BaseResponse

class ZanPresenter(private val context: Context, private val zanView: IZanView) {

    /** The like as the product detail calls it. */
    fun praise(showLoading: Boolean, showOrderId: Long) = zan(showLoading, showOrderId)

    fun zan(showLoading: Boolean, showOrderId: Long) {
        if (showLoading) {
            zanView.showLoading()
        }

        val apiServices = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)

        // The id is passed directly to likeOrderShow with no JSON body, unlike the other
        // presenters here.
        val call = apiServices.likeOrderShow(showOrderId)
        RequestUtils.enqueue(context, call, "zan", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    zanView.hideLoading()
                }

                when (response?.code) {
                    // On code 0 the server's msg itself is the result passed on, and no data
                    // payload is read.
                    0 -> zanView.onZanResult(response.msg)
                    else -> zanView.dataError("zan", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    zanView.hideLoading()
                }
                zanView.dataError("zan", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    zanView.hideLoading()
                }

                zanView.dataError("zan", errMsg)
            }
        })
    }
}
