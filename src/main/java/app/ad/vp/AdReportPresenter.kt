/*
 * Sends one ad event to the report endpoint, wrapped as JSON of the form {"list":[bean]}.
 */
package app.ad.vp

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.zentera.brirotro.ad.bean.AdReportBean
import app.ad.api.AdApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils

class AdReportPresenter(private val context: Context) {

    fun reportAd(adReportBean: AdReportBean) {
        // The report is dropped only when id, key and partner are all empty; one non-empty field
        // is enough to send it.
        if (TextUtils.isEmpty(adReportBean.id) && TextUtils.isEmpty(adReportBean.key)
                && TextUtils.isEmpty(adReportBean.partner)) {
            return
        }
        val adApiService = RetrofitBuildUtils.getRetrofit(context)
                .create(AdApiService::class.java)
        val requestMap = HashMap<String, Any>()
        val adList = ArrayList<AdReportBean>(1)
        adList.add(adReportBean)
        requestMap["list"] = adList
        val json = Gson().toJson(requestMap)
        val call = adApiService.reportAd(json)
        // No callback is passed, so the reply goes unused here.
        RequestUtils.request(context, call, null)
    }
}
