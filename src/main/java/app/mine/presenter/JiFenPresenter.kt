/*
 * Fetches the bonus point summary and passes the outcome to the view. getJiFen builds the call
 * from the shared Retrofit instance and hands it to RequestUtils.request under the tag "jiFen".
 * The anonymous callback then routes each of its three outcomes back to the view. The loading
 * indicator is shown and hidden only when showLoading is true, so every callback path must hide
 * it.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.JiFenBean
import com.zentera.brirotro.mine.view.IJiFenView as JiFenView

class JiFenPresenter(private val context: Context, private val jiFenView: JiFenView) {
    fun getJiFen(showLoading: Boolean) {
        if (showLoading) jiFenView.showLoading()
        val jiFenCall = RetrofitBuildUtils.getInstance(context)
            .create(ApiService::class.java).getBonusPoint()
        RequestUtils.request(context, jiFenCall, "jiFen", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) jiFenView.hideLoading()
                // A code of 0 is the only success case; a null response or any other code goes to
                // dataError, whose message may be null.
                if (response != null && response.code == 0) {
                    val gson = Gson()
                    // response.data is written back to JSON and parsed again to turn the loosely
                    // typed payload into a JiFenBean.
                    val jiFenBean = gson.fromJson(gson.toJson(response.data), JiFenBean::class.java)
                    jiFenView.getJiFenSuccess(jiFenBean)
                } else {
                    jiFenView.dataError("jiFen", response?.msg)
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) jiFenView.hideLoading()
                jiFenView.dataError("jiFen", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) jiFenView.hideLoading()
                jiFenView.dataError("jiFen", errMsg)
            }
        })
    }
}
