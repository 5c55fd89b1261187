/*
 * Loads detail for one skuId through MakeupApiService.getMakeupDetail and passes the whole parsed
 * MakeupDetailModel to an IMakeupDetailView. The loading indicator is shown before the call only
 * when showLoading is true. The same flag decides whether each of the three callbacks hides it,
 * which keeps every show paired with a hide.
 */
package makeup.view

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.makeup.bean.MakeupDetailModel
import makeup.api.MakeupApiService

/**
 * Describe: 详情presenter
 */
class MakeupDetailPresenter(private val context: Context, private val view: IMakeupDetailView) {

    fun getMakeupDetail(showLoading: Boolean, skuId: String) {
        if (showLoading) {
            view.showLoading()
        }
        val call = RetrofitBuildUtils.getInstance(context).create(MakeupApiService::class.java)
                .getMakeupDetail(skuId)
        RequestUtils.execute(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // Round-tripping response.data through Gson turns the generic payload into a
                    // typed MakeupDetailModel.
                    val makeupDetailModel = Gson().fromJson(Gson().toJson(response.data), MakeupDetailModel::class.java)
                    view.getMakeupDetailSuccess(makeupDetailModel)
                } else {
                    // Reached for a non-zero code or a null response, and the tag "makeupDetail"
                    // identifies this request in dataError.
                    view.dataError("makeupDetail", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupDetail", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                // The code argument is not forwarded, so only errMsg reaches the view.
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupDetail", errMsg)
            }
        })
    }
}
