/*
 * Asks the server for the system version and reports the result to an IUpdateView. Loading is
 * shown only when requested and is hidden first in each callback. Only a non-null response with
 * code 0 is parsed into an UpdateBean and passed to success; every other outcome goes to dataError
 * under the "update" tag.
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.UpdateBean
import view.IUpdateView

class UpdatePresenter(private val context: Context, private val updateView: IUpdateView)  {

    fun update(showLoading: Boolean) {
        if (showLoading) {
            updateView.showLoading()
        }
        val call = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java).getSystemVersion()
        RequestUtils.request(context, call, "update", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    updateView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // Data is re-serialized and parsed to turn the generic payload into an
                    // UpdateBean.
                    val updateBean = Gson().fromJson(Gson().toJson(response.data), UpdateBean::class.java)
                    updateView.success(updateBean)
                } else {
                    updateView.dataError("update", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    updateView.hideLoading()
                }
                updateView.dataError("update", errMsg)
            }

            // The numeric error code is dropped, so only the message reaches the view.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    updateView.hideLoading()
                }
                updateView.dataError("update", errMsg)
            }
        })
    }
}
