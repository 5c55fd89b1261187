/*
 * Measures how far the device clock is from the server clock. It fetches the server time through
 * the three-platform Retrofit client and stamps the device time before and after the request. The
 * view gets the offset in milliseconds, or an error tagged "ttaTime" if the call fails or returns
 * a non-zero code.
 */
package com.zentera.brirotro.analyse

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import org.json.JSONObject

class AdjustTimePresenter(private val context: Context, private val adjustView: IAdjustTimeView) {
    fun adjustTime() {
        // 获服务器时间
        val timeCall = RetrofitBuildUtils.getThreePlatformRetrofit(context).create(ApiService::class.java).getServerTime()
        // Taken before the request is issued, so the round trip is bracketed by start and end.
        val start = System.currentTimeMillis()
        RequestUtils.request(context, timeCall,
                "ttaTime",
                object : ResponseCallback {
                    override fun onSuccess(response: BaseResponse?) {
                        if (response != null && response.code == 0) {
                            // The data is turned back into JSON so its "now" value can be read
                            // whatever type Gson parsed data into.
                            val serverTime = JSONObject(Gson().toJson(response.data)).get("now").toString().toLong()
                            val end = System.currentTimeMillis()
                            // Averages the offset against both timestamps, which equals server
                            // time minus the request midpoint; e.g. start 1000, end 1200, server
                            // 1500 gives (500+300)/2 = 400.
                            val adjustTime = ((serverTime - start) + (serverTime - end)) / 2
                            adjustView.getAdjustTime(adjustTime)
                        } else adjustView.dataError("ttaTime", response?.msg)
                    }
                    override fun onError(code: Int, errMsg: String) {
                        adjustView.dataError("ttaTime", errMsg)
                    }
                    override fun onError(errMsg: String) {
                        adjustView.dataError("ttaTime", errMsg)
                    }
                })

    }
}
