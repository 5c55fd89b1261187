/*
 * Requests the skin info list from the discover ApiService and passes its skinInfo field to an
 * ISkinInfoView. When showLoading is true, each callback path hides the loading indicator before
 * reporting. Every failure, including a null reply or a nonzero code, goes to dataError under
 * "requestEvaluateSkinInfo".
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.discover.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.SkinInfoListModel
import com.zentera.brirotro.framework.BaseResponse

/**
 * 肤质建议列表
 */
class SkinInfoPresenter(private val context: Context, private val view: ISkinInfoView) {

    fun getSkinInfo(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        val apiService = RetrofitBuildUtils
            .getInstance(context)
            .create(ApiService::class.java)
        val call = apiService.skinInfo
        RequestUtils.request(
            context,
            call,
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        view.hideLoading()
                    }
                    if (response == null || response.code != 0) {
                        view.dataError("requestEvaluateSkinInfo", response?.msg)
                        return
                    }
                    // Serializing response.data back to JSON and parsing it as SkinInfoListModel
                    // converts the untyped data into the model; only its skinInfo field is handed
                    // on to the view.
                    val bean = Gson().fromJson(Gson().toJson(response.data), SkinInfoListModel::class.java)
                    view.getSkinInfoSuccess(bean.skinInfo)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        view.hideLoading()
                    }
                    view.dataError("requestEvaluateSkinInfo", errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        view.hideLoading()
                    }
                    view.dataError("requestEvaluateSkinInfo", errMsg)
                }
            })
    }
}
