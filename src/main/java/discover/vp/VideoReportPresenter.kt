/*
 * Sends a one-off playback report for a video, with no loading indicator and no response handling.
 * videoReport copies the VideoReportBean fields into string parameters. It then resets the bean's
 * videoId to -1 and stopActionType to 0. A second call with the same bean therefore sends nothing
 * until the caller sets a videoId again.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.VideoReportBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * 视频上报
 */
class VideoReportPresenter(private val context: Context) {
    /**
     * Formats logTime from the device's current local time.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")


    /**
     * 视频上报
     */
    fun videoReport(videoReportBean: VideoReportBean) {
        val parameters = HashMap<String, String>()
        if (videoReportBean.videoId == -1L) {
            return
        }
        parameters["videoId"] = videoReportBean.videoId.toString()
        // Sends exitTime minus enterTime divided by 1000. With integer fields of 10000 and 25500,
        // this sends 15.
        parameters["stayDuration"] = ((videoReportBean.exitTime - videoReportBean.enterTime) / 1000).toString()
        parameters["playDuration"] = videoReportBean.playDuration.toString()
        parameters["playCycle"] = videoReportBean.playCycle.toString()
        parameters["stopActionType"] = videoReportBean.stopActionType.toString()
        parameters["logTime"] = dateFormat.format(Date())

        // These are reset only after the values are copied. The -1 check above uses the reset
        // videoId to skip repeat reports.
        videoReportBean.videoId = -1L
        videoReportBean.stopActionType = 0

        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.videoReport(Gson().toJson(parameters))
        //用于触发请求，无需返回
        RequestUtils.request(context, call, null)
    }

}
