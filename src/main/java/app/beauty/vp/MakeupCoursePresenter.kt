/*
 * Fetches the makeup course list through BeautyService and hands it to an IMakeupCourseListView.
 * The loading indicator, when requested, is shown before the call and hidden at the start of each
 * callback. Success extracts the list from MakeupCourseListModel; everything else reports
 * dataError with the tag "requestReportMakeupCourseList".
 */
package app.beauty.vp

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.beauty.BeautyService
import com.zentera.brirotro.beauty.bean.MakeupCourseListModel
import com.zentera.brirotro.framework.BaseResponse
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils

class MakeupCoursePresenter(val context: Context, val view: IMakeupCourseListView) {

    //获取美妆课程列表
    fun getMakeupCourseList(showLoadingAnim: Boolean) {
        if (showLoadingAnim) view.showLoading()
        val call = RetrofitBuildUtils.getRetrofit(context).create(BeautyService::class.java).getMakeupCourses()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                // The safe call makes a null response compare unequal to 0, so it falls to the
                // else branch with a null message.
                if (response?.code == 0) {
                    // response.data is written back to JSON and read into MakeupCourseListModel,
                    // turning its generic form into the typed bean.
                    val makeupCourseListModel = Gson().fromJson(Gson().toJson(response.data), MakeupCourseListModel::class.java)
                    view.showMakeupCourseList(makeupCourseListModel.list)
                } else {
                    view.dataError("requestReportMakeupCourseList", response?.msg)
                }
            }

            override fun onError(errMsg: String) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                view.dataError("requestReportMakeupCourseList", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoadingAnim) {
                    view.hideLoading()
                }
                view.dataError("requestReportMakeupCourseList", errMsg)
            }
        })
    }
}
