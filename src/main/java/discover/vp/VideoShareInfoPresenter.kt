/*
 * Fetches share details for a video and hands them to an IVideoShareInfoView, together with the id
 * that was requested. An id of -1 returns before the loading indicator or any request. Otherwise,
 * each callback hides the indicator it showed. Only a success with code 0 reaches the view. Other
 * codes, failures and errors end with nothing reported.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.wxapi.bean.ShareBean
import org.json.JSONObject
import retrofit2.Call

class VideoShareInfoPresenter(private val context: Context, private val view: IVideoShareInfoView) {

    /**
     * 获取视频分享信息
     */
    fun getVideoShareInfo(showLoading: Boolean, id: Long) {
        if (id == -1L) {
            return
        }
        if (showLoading) {
            view.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call: Call<BaseResponse> = apiService.getVideoShareInfo(id)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(data: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (data != null && data.code == 0) {
                    // The data field is serialized back to JSON and its "shareObj" entry is read
                    // as text, then parsed into a ShareBean. JSONObject.getString throws
                    // JSONException if that key is missing.
                    val bean: ShareBean = Gson().fromJson(JSONObject(Gson().toJson(data.data)).getString("shareObj"), ShareBean::class.java)
                    view.getVideoShareInfoSuccess(id, bean)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
            }

        })

    }
}
