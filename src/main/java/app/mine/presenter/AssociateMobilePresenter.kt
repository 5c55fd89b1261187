/*
 * Sends a request to link a mobile number to the account and routes the server's reply to
 * IAssociateMobileView. Both methods build a JSON body with Gson and hand the Retrofit call to
 * RequestUtils.request. In each callback they first close any loading indicator they opened, then
 * switch on the response code: 0 goes to associateSuccess, -1 passes a secretId to
 * needMergeMobile, and -2 goes to showAssociatePrompt. Any other code, or a transport error, goes
 * to dataError tagged with the method's name. The two methods differ only in the credential key,
 * the endpoint and that tag.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IAssociateMobileView
import org.json.JSONObject

/**
 * 关联手机号
 */
class AssociateMobilePresenter(private val context: Context, private val associateView: IAssociateMobileView) {
    /**
     * The loading view is shown only when showLoading is true, and every callback hides it under
     * the same flag, so the two calls stay paired. source defaults to 0 and is sent as sourcePage.
     */
    fun associateMobile(showLoading: Boolean, mobile: String, code: String, source: Int = 0) {
        if (showLoading) {
            associateView.showLoading()
        }
        // A new ApiService is created from the Retrofit instance on each call rather than kept in
        // a field.
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val hashMap = HashMap<String, Any>()
        hashMap["sourcePage"] = source
        hashMap["mobile"] = mobile
        hashMap["code"] = code
        // The map is serialized into one JSON string, e.g. source 0 gives a body with
        // "sourcePage":0 next to the mobile and code strings. HashMap key order is not fixed,
        // which does not matter inside a JSON object.
        val body = Gson().toJson(hashMap)
        val call = apiService.associateMobile(body)

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                // A null response yields a null code and falls into the else branch, which passes
                // a null msg to dataError.
                when (response?.code) {
                    0 -> {
                        var promptType: Int? = null
                        // response.data is turned back into JSON text and parsed into an org.json
                        // JSONObject, so fields can be read by key without a typed model. The
                        // object is rebuilt for each has and get call. A missing promptType stays
                        // null and is sent to the view as 0.
                        if (JSONObject(Gson().toJson(response.data)).has("promptType")) {
                            // getInt truncates a non-integer number, so a value serialized as 2.0
                            // is read as 2. A numeric string is parsed, and any other value makes
                            // it throw JSONException.
                            promptType = JSONObject(Gson().toJson(response.data)).getInt("promptType")
                        }
                        var promptContent = ""
                        if (JSONObject(Gson().toJson(response.data)).has("promptContent")) {
                            // get(...).toString() turns any JSON value into text, so a number or
                            // nested object arrives as its string form. When the key is absent,
                            // promptContent stays empty.
                            promptContent = JSONObject(Gson().toJson(response.data)).get("promptContent").toString()
                        }
                        associateView.associateSuccess(promptType ?: 0, promptContent)
                    }
                    -1 -> {
                        // secretId defaults to an empty string when the server omits it, so
                        // needMergeMobile always receives a non-null value.
                        var secretId = ""
                        if (JSONObject(Gson().toJson(response.data)).has("secretId")) {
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
                        associateView.needMergeMobile(secretId, promptType ?: 0, promptContent)
                    }
                    -2 -> {
                        var promptType: Int? = null
                        if (JSONObject(Gson().toJson(response.data)).has("promptType")) {
                            promptType = JSONObject(Gson().toJson(response.data)).getInt("promptType")
                        }
                        var promptContent = ""
                        if (JSONObject(Gson().toJson(response.data)).has("promptContent")) {
                            promptContent = JSONObject(Gson().toJson(response.data)).get("promptContent").toString()
                        }
                        // Code -2 reads the same prompt fields as success but routes them to
                        // showAssociatePrompt instead.
                        associateView.showAssociatePrompt(promptType ?: 0, promptContent)
                    }
                    else -> {
                        // The first argument names the request so the view can tell which call
                        // failed.
                        associateView.dataError("associateMobile", response?.msg)
                    }
                }
            }

            // onError and onFailure both hide the loading view and report through dataError.
            // onFailure's numeric code is not forwarded.
            override fun onError(errMsg: String) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                associateView.dataError("associateMobile", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                associateView.dataError("associateMobile", errMsg)
            }

        })
    }

    /**
     * Same flow as associateMobile, but the credential is sent under the key accessCode and posted
     * through associateMobileV2. source again defaults to 0 as sourcePage.
     */
    fun associateMobileV2(showLoading: Boolean, mobile: String, accessCode: String, source: Int = 0) {
        if (showLoading) {
            associateView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val hashMap = HashMap<String, Any>()
        hashMap["sourcePage"] = source
        hashMap["mobile"] = mobile
        hashMap["accessCode"] = accessCode
        val body = Gson().toJson(hashMap)
        val call = apiService.associateMobileV2(body)

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                // Same code mapping as associateMobile: 0 to success, -1 to a merge with secretId,
                // -2 to a prompt, and anything else or a null response to dataError.
                when (response?.code) {
                    0 -> {
                        var promptType: Int? = null
                        if (JSONObject(Gson().toJson(response.data)).has("promptType")) {
                            promptType = JSONObject(Gson().toJson(response.data)).getInt("promptType")
                        }
                        var promptContent = ""
                        if (JSONObject(Gson().toJson(response.data)).has("promptContent")) {
                            promptContent = JSONObject(Gson().toJson(response.data)).get("promptContent").toString()
                        }
                        associateView.associateSuccess(promptType ?: 0, promptContent)
                    }
                    -1 -> {
                        var secretId = ""
                        if (JSONObject(Gson().toJson(response.data)).has("secretId")) {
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
                        associateView.needMergeMobile(secretId, promptType ?: 0, promptContent)
                    }
                    -2 -> {
                        var promptType: Int? = null
                        if (JSONObject(Gson().toJson(response.data)).has("promptType")) {
                            promptType = JSONObject(Gson().toJson(response.data)).getInt("promptType")
                        }
                        var promptContent = ""
                        if (JSONObject(Gson().toJson(response.data)).has("promptContent")) {
                            promptContent = JSONObject(Gson().toJson(response.data)).get("promptContent").toString()
                        }
                        associateView.showAssociatePrompt(promptType ?: 0, promptContent)
                    }
                    else -> {
                        // Errors from this method are tagged "associateMobileV2", so the view can
                        // tell them apart from the first version.
                        associateView.dataError("associateMobileV2", response?.msg)
                    }
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                associateView.dataError("associateMobileV2", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    associateView.hideLoading()
                }
                associateView.dataError("associateMobileV2", errMsg)
            }

        })
    }

}
