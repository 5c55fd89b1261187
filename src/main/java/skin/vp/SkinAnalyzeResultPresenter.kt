/*
 * Fetches the skin-analysis result for an order number and passes it to the view. The showLoading
 * flag is captured by the callback, so each outcome hides the loader only if it was shown. A zero
 * response code with a nonzero status calls getResultSuccess with the url field, while a status of
 * 0 or no status calls unknownResult. Other codes, null responses and request failures go to
 * dataError tagged skinAnalyzeResult.
 */
package skin.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.skin.api.SkinApiService
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import org.json.JSONObject

class SkinAnalyzeResultPresenter(private val context: Context, private val view: ISkinAnalyzeResultView) {
    fun getSkinAnalyzeResult(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            view.showLoading()
        }
        val retrofit = RetrofitBuildUtils.getRetrofit(context)
        val service = retrofit.create(SkinApiService::class.java)
        val call = service.getSkinAnalyzeResult(orderNo)
        RequestUtils.request(context, call, object: ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val data = JSONObject(Gson().toJson(response.data))
                    // Status defaults to 0, so a response without a status field counts as
                    // unknown; for example, data of {} leads to unknownResult.
                    var status = 0
                    if (data.has("status")) {
                        status = data.getInt("status")
                    }
                    if (status == 0) {
                        view.unknownResult()
                    }else {
                        // A result with no url field still counts as success and passes an empty
                        // string.
                        var url = ""
                        if (data.has("url")) {
                            url = data.get("url").toString()
                        }
                        view.getResultSuccess(url)
                    }
                }else {
                    view.dataError("skinAnalyzeResult", response?.msg)
                }
            }

            override fun onFail(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("skinAnalyzeResult", errMsg)
            }

            override fun onFail(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("skinAnalyzeResult", errMsg)
            }
        })
    }
}
