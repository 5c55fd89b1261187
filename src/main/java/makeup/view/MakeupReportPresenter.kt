/*
 * Fetches the makeup report through MakeupApiService.getMakeupAvatar and passes the parsed
 * MakeupReportModel to an IMakeupReportView. The reply code chooses among three outcomes. Code 0
 * delivers the report, 40010 calls noReport, and anything else goes to dataError.
 */
package makeup.view

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.makeup.bean.MakeupReportModel
import makeup.api.MakeupApiService

/**
 * Describe: 报告presenter
 */
class MakeupReportPresenter(private val context: Context, private val view: IMakeupReportView) {

    fun getMakeupReport(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        val call = RetrofitBuildUtils.getInstance(context).create(MakeupApiService::class.java)
                .getMakeupAvatar()
        RequestUtils.execute(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // response?.code is null when the response itself is null, which matches neither 0
                // nor 40010 and so falls through to else.
                when (response?.code) {
                    0 -> {
                        // Code 0 implies a non-null response, and its data is converted to
                        // MakeupReportModel through a Gson round trip.
                        val responseBean = Gson().fromJson(Gson().toJson(response.data), MakeupReportModel::class.java)
                        view.getMakeupReport(responseBean)
                    }
                    // no report available yet
                    40010 -> {
                        // Handled apart from errors, so the view gets noReport with no message
                        // instead of dataError.
                        view.noReport()
                    }
                    else -> {
                        view.dataError("makeupReport", response?.msg)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupReport", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("makeupReport", errMsg)
            }
        })
    }
}
