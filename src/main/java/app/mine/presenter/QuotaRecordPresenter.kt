/*
 * Loads one page of free-deposit log entries, 20 per page, and passes only their list to the view.
 * No loading state is shown. Both onError overrides have empty bodies, so a failed request makes
 * no view call at all.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.QuotaBeanList
import mine.view.IQuotaRecord
import java.net.URLEncoder

class QuotaRecordPresenter(private val context: Context, private val quotaView: IQuotaRecord) {

    fun getRecordPresenter(currentPage: Int) {
        val map = HashMap<String, Any>()
        map.put("currentPage", currentPage)
        // The page size here is the literal 20, separate from PledgeRecordPresenter.PAGE_SIZE.
        map.put("pageSize", 20)

        val retrofit = RetrofitBuildUtils.getInstance(context)
        val api = retrofit.create(ApiService::class.java)
        val encodeParams = URLEncoder.encode(Gson().toJson(map))
        val observable = api.getFreeDepositLogs(encodeParams)
        RequestUtils.request(context, observable, "quotaRecord", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // The response code is not read. data is converted as is, and the let below skips
                // the view call when Gson returns null, as it does for a JSON null.
                val quotaList = Gson().fromJson<QuotaBeanList>(Gson().toJson(response?.data), QuotaBeanList::class.java)
                quotaList?.let { quotaView?.getQuotaRecordSuccess(it.list) }
            }

            override fun onError(errMsg: String) {
            }

            override fun onError(code: Int, errMsg: String) {
            }

        })
    }
}
