/*
 * Loads one video by id and passes it to an IVideoView. getVideo sends the id as a decimal string.
 * Each of the three callbacks hides the loading indicator only when showLoading was true. A
 * response with code 0 is converted to a VideoBean. A null response, any other code, a failure or
 * an error goes to dataError tagged "getVideo".
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.VideoBean
import com.zentera.brirotro.framework.BaseResponse

/**
 * 视频Presenter
 */
class VideoPresenter(private val context: Context, private val view: IVideoView) {

    /**
     * 获取视频
     */
    fun getVideo(showLoading: Boolean, videoId: Long) {
        if (showLoading) {
            view.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.getVideo(videoId.toString())

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(data: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (data != null && data.code == 0) {
                    // The JSON round trip turns the untyped data field into a VideoBean, so the
                    // field names must match that class.
                    val result = Gson().fromJson(Gson().toJson(data.data), VideoBean::class.java)
                    view.getVideoSuccess(result)
                } else {
                    view.dataError("getVideo", data?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("getVideo", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("getVideo", errMsg)
            }

        })
    }
}
