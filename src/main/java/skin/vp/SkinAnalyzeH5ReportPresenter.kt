/*
 * Asks the skin API for an H5 report for a picture URL and hands the report link to the view. The
 * picture URL is wrapped in a one-key JSON object and sent through RequestUtils. In the callback,
 * a zero response code leads to getH5ReportSuccess. Nonzero codes, null responses and both failure
 * overloads all end in getH5ReportError, so the view gets no error detail.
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

class SkinAnalyzeH5ReportPresenter(private val context: Context, private val view: ISkinAnalyzeH5ReportView) {
    fun getH5Report(picUrl: String) {
        val retrofit = RetrofitBuildUtils.getRetrofit(context)
        val service = retrofit.create(SkinApiService::class.java)
        val params = HashMap<String, String>()
        params["picUrl"] = picUrl
        val json = Gson().toJson(params)
        val call = service.getH5Report(json)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (response != null && response.code == 0) {
                    // The response data is turned back into JSON text with Gson so that org.json
                    // can read the reportLink field from it.
                    val data = JSONObject(Gson().toJson(response.data))
                    val reportLink = data.getString("reportLink")
                    view.getH5ReportSuccess(reportLink)
                } else {
                    view.getH5ReportError()
                }
            }

            override fun onFail(errMsg: String) {
                view.getH5ReportError()
            }

            override fun onFail(code: Int, errMsg: String) {
                view.getH5ReportError()
            }
        })
    }
}
