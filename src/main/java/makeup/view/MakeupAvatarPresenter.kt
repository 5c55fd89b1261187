/*
 * Requests data through MakeupApiService.getMakeupReport and reports the outcome to an
 * IMakeupAvatarView. RequestUtils.execute runs the call and answers through one of three callback
 * methods, and each hides the loading indicator only if showLoading asked for it to be shown. Code
 * 0 yields the parsed headPic, and every other outcome reaches dataError tagged "makeupAvatar".
 */
package makeup.view

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.makeup.bean.MakeupAvatarModel
import makeup.api.MakeupApiService

/**
 * Describe: 头像presenter
 */
class MakeupAvatarPresenter(private val context: Context, private val view: IMakeupAvatarView) {

    fun getMakeupAvatar(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        val call = RetrofitBuildUtils.getInstance(context).create(MakeupApiService::class.java)
                .getMakeupReport()
        RequestUtils.execute(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // The untyped data is written back to JSON and parsed as MakeupAvatarModel, so
                    // headPic can be read as a typed field.
                    val makeupAvatarModel = Gson().fromJson(Gson().toJson(response.data), MakeupAvatarModel::class.java)
                    view.getAvatarSuccess(makeupAvatarModel.headPic)
                } else {
                    // A null response also lands here, and its message is passed to the view as
                    // null.
                    view.dataError("makeupAvatar", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupAvatar", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupAvatar", errMsg)
            }
        })
    }
}
