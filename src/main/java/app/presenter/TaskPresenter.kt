/*
 * Sends a task-completion request and routes the server's answer to an ITaskCompleteView.
 * submitTask builds a JSON body with a seconds timestamp, the content fields, the app version and
 * a signature. It AES-encrypts that body into a single "biz" field and posts it through ApiService
 * via RequestUtils. Code 0 goes to taskComplete, code -1 to dialogDisplay, and every other result
 * or failure goes to dataError.
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.storage.AppInfo
import app.storage.SignUtils
import com.google.gson.Gson
import com.zentera.common.utils.EncryptUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.TaskCompleteModel
import com.zentera.brirotro.index.bean.TaskDialogModel
import com.zentera.brirotro.utils.JNIKeyUtils
import org.json.JSONObject

class TaskPresenter(private val context: Context, private val view: ITaskCompleteView) {
    fun completeTask(showLoading: Boolean, contentType: Int, contentId: String) = submitTask(showLoading, contentType, contentId)

    fun submitTask(showLoading: Boolean, contentType: Int, contentId: String) {
        if (showLoading) {
            view.showLoading()
        }
        val params = HashMap<String, String>()
        val requestJSONObject = JSONObject().apply {
            // Milliseconds are divided down to whole seconds, dropping the remainder, so 12345678
            // ms becomes "12345"; the signature below reuses the same string.
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            put("timestamp", timestamp)
            put("contentType", contentType)
            put("contentId", contentId)
            put("version", AppInfo.getVersion())
            // The signed input is the version, then the key, then the timestamp, joined with no
            // separators; changing the order changes sig.
            put("sig", SignUtils.sign(AppInfo.getVersion() + JNIKeyUtils.getGiftCompleteKey() + timestamp))
        }.toString()
        // The signed JSON is sent encrypted, without line breaks, as "biz"
        params["biz"] = EncryptUtils.encryptAES(requestJSONObject, JNIKeyUtils.getGiftCompleteSign()).replace("\n", "")
        val call = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
                .submitGiftBoxFloating(Gson().toJson(params))
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // A null response has a null code and falls to the else branch, so dataError then
                // receives a null msg.
                when (response?.code) {
                    0 -> {
                        // response cannot be null once its code matched; data is re-serialized and
                        // parsed to turn the generic payload into a TaskCompleteModel.
                        val bean = Gson().fromJson(Gson().toJson(response!!.data), TaskCompleteModel::class.java)
                        if (bean.config != null) {
                            GlobalConfigHolder.setConfig(bean.config)
                        }
                        view.taskComplete(bean)
                    }
                    -1 -> {
                        val bean = Gson().fromJson(Gson().toJson(response!!.data), TaskDialogModel::class.java)
                        view.dialogDisplay(bean)
                    }
                    else -> {
                        view.dataError("requestTaskComplete", response?.msg)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestTaskComplete", errMsg)
            }

            // The numeric code is ignored, so this path reports the same tag and message form as
            // onFailure.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestTaskComplete", errMsg)
            }
        })
    }
}
