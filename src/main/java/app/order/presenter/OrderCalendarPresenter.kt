/*
 * Requests a calendar preview for an address, duration and product, and gives the parsed
 * CalendarPreviewBean to an IOrderCalendarView. The three inputs go out as one URL-encoded JSON
 * string, and failures of any kind reach the view's dataError tagged "orderCalendar".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.CalendarPreviewBean
import order.view.IOrderCalendarView
import java.net.URLEncoder

class OrderCalendarPresenter(private val context: Context, private val calendarView: IOrderCalendarView) {

    fun calendarPreview(showLoading: Boolean, addressId: Long, duration: Int, productId: String) {
        if (showLoading) {
            calendarView.showLoading()
        }
        // For example addressId 12, duration 2 and productId "p1" produce a JSON object with
        // exactly those three keys before encoding.
        val map = HashMap<String, Any>()
        map["addressId"] = addressId
        map["duration"] = duration
        map["productId"] = productId
        val call = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
            .getPreviewCalendar(URLEncoder.encode(Gson().toJson(map)))
        // This call uses the RequestUtils overload taking both the tag and a boolean, here false.
        RequestUtils.request(context, call, "orderCalendar", false, object : ResponseCallback {
            override fun onSuccess(t: BaseResponse?) {
                if (showLoading) {
                    calendarView.hideLoading()
                }
                if (t != null && t.code == 0) {
                    val json = Gson().toJson(t.data)
                    val bean = Gson().fromJson<CalendarPreviewBean>(json, CalendarPreviewBean::class.java)
                    calendarView.getCalendarPreviewSuccess(bean)
                } else {
                    // A null body or nonzero code is reported with the server's msg, or with null
                    // when there is no body.
                    calendarView.dataError("orderCalendar", t?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    calendarView.hideLoading()
                }
                calendarView.dataError("orderCalendar", errMsg)
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading) {
                    calendarView.hideLoading()
                }
                calendarView.dataError("orderCalendar", errMsg)
            }
        })
    }
}
