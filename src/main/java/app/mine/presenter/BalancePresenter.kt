/*
 * Fetches one page of bills and hands the result to an IBalanceView. getBillList sends a page
 * query through RequestUtils under the "balance" tag. In each of the three callback paths it hides
 * the loading indicator only if it showed one. Code 0 yields a BillListBean, and every other
 * outcome reaches dataError.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.BillListBean
import mine.view.IBalanceView
import java.net.URLEncoder
import java.util.HashMap

class BalancePresenter(private val context: Context,
                       private val balanceView: IBalanceView) {

    companion object {
        /**
         * Fixed page size sent with every request, so callers choose only the page number.
         */
        val PAGE_SIZE = 20
    }


    fun getBillList(isLoading: Boolean, currentPage: Int) {
        if (isLoading) {
            balanceView.showLoading()
        }

        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val paramsMap = HashMap<String, Any>()
        paramsMap["currentPage"] = currentPage
        paramsMap["pageSize"] = PAGE_SIZE
        // The map becomes JSON and is then URL-encoded. For example, page 2 gives a JSON object
        // with currentPage 2 and pageSize 20 before encoding.
        val params = URLEncoder.encode(Gson().toJson(paramsMap))
        val call = service.getBills(params)
        RequestUtils.request(context, call, "balance", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isLoading) {
                    balanceView.hideLoading()
                }
                // A null response also fails this test and reaches dataError with a null message.
                if (response?.code == 0) {
                    // response.data is serialized back to JSON and parsed again to get a typed
                    // BillListBean.
                    val billListBean = Gson().fromJson(Gson().toJson(response.data), BillListBean::class.java)
                    balanceView.getBillListSuccess(billListBean)
                } else {
                    balanceView.dataError("balance", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isLoading) {
                    balanceView.hideLoading()
                }
                balanceView.dataError("balance", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isLoading) {
                    balanceView.hideLoading()
                }
                balanceView.dataError("balance", errMsg)
            }

        })
    }

}
