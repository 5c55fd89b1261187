/*
 * Fetches license information for a skuId through MakeupApiService.getMakeupLicense and forwards
 * the infos field of the parsed LicenseInfoModel to an IMakeupLicenseView. The service is obtained
 * again on every call. The presenter holds no state between requests beyond its context and view.
 */
package makeup.view

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.makeup.bean.LicenseInfoModel
import makeup.api.MakeupApiService

/**
 * Describe: 牌照信息presenter
 */
class MakeupLicensePresenter(private val context: Context, private val view: IMakeupLicenseView) {

    /**
     * Shows the loading indicator when showLoading is true, then requests license data for skuId
     * and routes the reply to the view's success or dataError method.
     */
    fun getPresenter(showLoading: Boolean, skuId: String) {
        if (showLoading) {
            view.showLoading()
        }
        val call = RetrofitBuildUtils.getInstance(context).create(MakeupApiService::class.java)
                .getMakeupLicense(skuId)
        RequestUtils.execute(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // The data payload is converted to LicenseInfoModel by serializing and
                    // re-parsing it, and only its infos field reaches the view.
                    val makeupAvatarModel = Gson().fromJson(Gson().toJson(response.data), LicenseInfoModel::class.java)
                    view.getLicenseSuccess(makeupAvatarModel.infos)
                } else {
                    view.dataError("makeupLicense", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupLicense", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupLicense", errMsg)
            }
        })
    }
}
