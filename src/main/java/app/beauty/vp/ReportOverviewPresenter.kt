/*
 * Fetches the skin test report overview and drives an IReportOverviewView from the result. Code 0
 * shows the parsed SkinReportOverviewModel, and code 400 shows the no-report state. Any other
 * code, a null response, an error or a failure reports dataError tagged "requestReportOverview". A
 * requested loading indicator is shown before the call and hidden at the start of every callback.
 */
package app.beauty.vp

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.beauty.BeautyService
import com.zentera.brirotro.beauty.bean.SkinReportOverviewModel
import com.zentera.brirotro.framework.BaseResponse
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils

class ReportOverviewPresenter(val context: Context, val view: IReportOverviewView) {

    //获取肤质测试报告
    fun getReportOverview(showLoadingAnim: Boolean) {
        if (showLoadingAnim) view.showLoading()
        val call = RetrofitBuildUtils.getRetrofit(context).create(BeautyService::class.java).getReportOverView()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                // A null response yields null here, which is unequal to 0, so it goes to the else
                // branch.
                if (response?.code == 0) {
                    val reportOverviewModel = Gson().fromJson(Gson().toJson(response.data), SkinReportOverviewModel::class.java)
                    view.showReportOverview(reportOverviewModel)
                } else {
                    // Code 400 is handled as an empty state rather than an error, so the view gets
                    // showNoReport instead of dataError; the loading indicator was already hidden
                    // above.
                    if (response?.code == 400) {
                        view.showNoReport()

                    } else {
                        view.dataError("requestReportOverview", response?.msg)
                    }
                }
            }

            override fun onError(errMsg: String) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                view.dataError("requestReportOverview", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                view.dataError("requestReportOverview", errMsg)
            }
        })
    }
}
