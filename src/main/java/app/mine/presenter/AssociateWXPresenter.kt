/*
 * Sends a code to link a WeChat account and reports the outcome to IAssociateWXView. associateWX
 * wraps the code in a JSON body and passes the call to RequestUtils.request along with a tag
 * string. Each callback hides any loading indicator the call showed before doing anything else.
 * Response code 0 then goes to associateSuccess, -1 goes to needMergeWX with a secretId, and every
 * other code, a null response or a transport error goes to dataError.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IAssociateWXView
import org.json.JSONObject

/**
 * 关联微信
 */
class AssociateWXPresenter(private val context: Context, private val associateView: IAssociateWXView) {
    /**
     * Unlike the mobile flow, only the code is sent, with no sourcePage, and there is no -2 prompt
     * branch.
     */
    fun associateWX(showLoading: Boolean, code: String) {
        if (showLoading) {
            associateView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val hashMap = HashMap<String, Any>()
        hashMap["code"] = code
        val body = Gson().toJson(hashMap)
        val call = apiService.associateWechat(body)

        // This overload of request also takes a string tag, and the same text is used as the tag
        // passed to dataError.
        RequestUtils.request(context, call, "associateWX", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                when (response?.code) {
                    0 /* success */ -> {
                        var promptType: Int? = null
                        if (JSONObject(Gson().toJson(response.data)).has("promptType")) {
                            promptType = JSONObject(Gson().toJson(response.data)).getInt("promptType")
                        }
                        var promptContent = ""
                        if (JSONObject(Gson().toJson(response.data)).has("promptContent")) {
                            promptContent = JSONObject(Gson().toJson(response.data)).get("promptContent").toString()
                        }
                        // promptType is passed as-is, so the view receives null when the server
                        // omits it, whereas the -1 branch below substitutes 0.
                        associateView.associateSuccess(promptType, promptContent)
                    }
                    -1 -> {
                        var secretId = ""
                        if (JSONObject(Gson().toJson(response.data)).has("secretId")) {
                            // secretId falls back to an empty string when the key is absent, and
                            // promptContent does the same below.
                            secretId = JSONObject(Gson().toJson(response.data)).get("secretId").toString()
                        }
                        var promptType: Int? = null
                        if (JSONObject(Gson().toJson(response.data)).has("promptType")) {
                            promptType = JSONObject(Gson().toJson(response.data)).getInt("promptType")
                        }
                        var promptContent = ""
                        if (JSONObject(Gson().toJson(response.data)).has("promptContent")) {
                            promptContent = JSONObject(Gson().toJson(response.data)).get("promptContent").toString()
                        }
                        associateView.needMergeWX(secretId, promptType ?: 0, promptContent)
                    }
                    else -> {
                        // A null response lands here too, with a null message.
                        associateView.dataError("associateWX", response?.msg)
                    }
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                associateView.dataError("associateWX", errMsg)
            }

            // Both failure callbacks hide the loading view before reporting, and onFailure's
            // numeric code is dropped.
            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                associateView.dataError("associateWX", errMsg)
            }

        })
    }

}
