/*
 * Sends a new rank status to the server and reports only whether it was accepted. The status goes
 * into a JSON map, is URL-encoded and is passed to updateFreeDepositRanks with the tag
 * "rankStatus". rankView is nullable and every view call uses ?., so with no view the request is
 * still sent and its results are dropped.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IRankStatusView
import java.net.URLEncoder

class RankStatusPresenter(private val context: Context, private val rankView: IRankStatusView?) {

    fun setRankStatus(isShowLoading: Boolean, rankStatus: Int) {
        if (isShowLoading) {
            rankView?.showLoading()
        }
        val retrofit = RetrofitBuildUtils.getInstance(context)
        val api = retrofit.create(ApiService::class.java)
        val map = HashMap<String, String>()
        // The status is stored as a string, so 1 is encoded as {"rankStatus":"1"} rather than as a
        // JSON number.
        map.put("rankStatus", rankStatus.toString())
        val encodeParams = URLEncoder.encode(Gson().toJson(map))
        val observable = api.updateFreeDepositRanks(encodeParams)
        RequestUtils.request(context, observable, "rankStatus", object : ResponseCallback {
            override fun onError(code: Int, errMsg: String) {
                if (isShowLoading) {
                    rankView?.hideLoading()
                }
                rankView?.dataError("rankStatus", errMsg)
            }

            override fun onError(errMsg: String) {
                if (isShowLoading) {
                    rankView?.hideLoading()
                }
                rankView?.dataError("rankStatus", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                if (isShowLoading) {
                    rankView?.hideLoading()
                }
                // Success carries no data to parse. A null response has a null code and takes the
                // else branch.
                if (response?.code == 0) {
                    rankView?.setRankStatusSuccess()
                } else {
                    rankView?.dataError("rankStatus", response?.msg)
                }
            }

        })
    }
}
