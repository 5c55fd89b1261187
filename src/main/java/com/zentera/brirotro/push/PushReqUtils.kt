/*
 * Registers the device for push. It builds a map with an empty deviceToken and the cached
 * pushRegId, then sends it as a single URL-encoded JSON parameter through the shared request
 * helper under the "push" tag.
 */
package com.zentera.brirotro.push

import android.content.Context

import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils

import app.api.ApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils

import java.net.URLEncoder

class PushReqUtils {
    companion object {
        fun regPush(context: Context) {
            val hashMap = HashMap<String, String>()
            hashMap.put("deviceToken", "")
            hashMap.put("regId", CacheUtils.get("pushRegId"))
            val retrofitService = RetrofitBuildUtils.get(context).create(ApiService::class.java)
            // The JSON is URL-encoded so it can travel as one request parameter.
            val req = retrofitService.registerPush(URLEncoder.encode(Gson().toJson(hashMap)))
            RequestUtils.request(context, req, "push", false, null)
        }
    }
}
