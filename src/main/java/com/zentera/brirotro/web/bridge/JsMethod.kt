/*
 * Shows a toast from a JSON payload whose "toast" key holds the text, logging the raw payload
 * first; a missing key shows an empty toast.
 */
package com.zentera.brirotro.web.bridge

import com.zentera.common.utils.GoldenLogger
import org.json.JSONObject
import app.storage.ToastUtils

/**
 * js方法定义
 */

class JsMethod {
    companion object {
        /**
         * toast提示
         */
        @JvmStatic
        fun toast(json: String) {
            GoldenLogger.error(json)
            val jsonData = JSONObject(json)
            val content = if (jsonData.has("toast")) jsonData["toast"].toString() else ""
            ToastUtils.show(content)
        }
    }
}
