/*
 * Reports a share result to the server: the bean is serialized to JSON, URL-encoded and sent
 * through ApiService.getShareInfo via RequestUtils.
 */
package com.zentera.common.utils

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils
import com.google.gson.GsonBuilder
import com.zentera.brirotro.wxapi.bean.ShareResultBean
import java.net.URLEncoder

class ShareCountUtils {

    companion object {



        fun recordShare(context: Context, shareResultBean: ShareResultBean) = reqShareCount(context, shareResultBean)

        fun reqShareCount(context: Context, shareResultBean: ShareResultBean) {
            // Beans without a type are dropped before any request is built.
            if (shareResultBean.type == null) return
            val retrofitBuildUtils = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
            // HTML escaping is off, so characters such as < > = & stay literal in the JSON before
            // URL encoding instead of becoming unicode escapes.
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val json = gson.toJson(shareResultBean)
            val encoder = URLEncoder.encode(json)
            val resp = retrofitBuildUtils.getShareInfo(encoder)
            RequestUtils.request(context,resp,null)
        }
    }
}
