/*
 * Uploads video view records to the server as a JSON body with a single "list" key holding two
 * ReportVideoRecordBean entries, type 1 and type 2. The no-argument overload, also reached through
 * reportCachedRecords, fills the type 1 entry from the "videoViewNotReport" cache and leaves type
 * 2 empty. The Long overload leaves type 1 empty and puts the number into type 2. Both send
 * through ApiService.reportVideoRecord and report failures to an optional IBaseView under
 * "requestReportVideoRecord". A success produces no view call beyond hideLoading.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.discover.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.ReportVideoRecordBean
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.IBaseView

/**
 * 视频埋点上报
 */
class ReportVideoRecordPresenter(private val context: Context, private val view: IBaseView?) {

    fun reportCachedRecords(showLoading: Boolean) = reportVideoRecord(showLoading)

    fun reportVideoRecord(showLoading: Boolean) {
        if (showLoading) {
            view?.showLoading()
        }
        // An empty cached value is sent as an empty string.
        val output = com.zentera.common.utils.CacheUtils.get("videoViewNotReport")
        // The cache entry is cleared here, before the request is sent, so a later call will not
        // send these records again, whether or not this request succeeds.
        com.zentera.common.utils.CacheUtils.remove("videoViewNotReport")
        val map = HashMap<String, Any>()
        // dropLast(1) removes the last character of the cached text; for example "12,15," becomes
        // "12,15".
        val bean1 = ReportVideoRecordBean(1, output.dropLast(1))
        val bean2 = ReportVideoRecordBean(2, "")
        val list = ArrayList<ReportVideoRecordBean>()
        list.add(bean1)
        list.add(bean2)
        map["list"] = list
        val apiService = RetrofitBuildUtils
            .getInstance(context)
            .create(ApiService::class.java)
        // Gson serializes the map with its single "list" key, and the beans appear in insertion
        // order, type 1 first.
        val call = apiService.reportVideoRecord(Gson().toJson(map))
        RequestUtils.request(
            context,
            call,
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        view?.hideLoading()
                    }
                    if (response == null || response.code != 0)
                        view?.dataError("requestReportVideoRecord", response?.msg)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        view?.hideLoading()
                    }
                    view?.dataError("requestReportVideoRecord", errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        view?.hideLoading()
                    }
                    view?.dataError("requestReportVideoRecord", errMsg)
                }
            })
    }

    fun reportVideoRecord(showLoading: Boolean, param: Long) {
        if (showLoading) {
            view?.showLoading()
        }
        val map = HashMap<String, Any>()
        val bean1 = ReportVideoRecordBean(1, "")
        // The number is sent as its decimal text; for example 42L becomes "42".
        val bean2 = ReportVideoRecordBean(2, param.toString())
        val list = ArrayList<ReportVideoRecordBean>()
        list.add(bean1)
        list.add(bean2)
        map["list"] = list
        val apiService = RetrofitBuildUtils
            .getInstance(context)
            .create(ApiService::class.java)
        val call = apiService.reportVideoRecord(Gson().toJson(map))
        RequestUtils.request(
            context,
            call,
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        view?.hideLoading()
                    }
                    if (response == null || response.code != 0)
                        view?.dataError("requestReportVideoRecord", response?.msg)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        view?.hideLoading()
                    }
                    view?.dataError("requestReportVideoRecord", errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        view?.hideLoading()
                    }
                    view?.dataError("requestReportVideoRecord", errMsg)
                }
            })
    }
}
