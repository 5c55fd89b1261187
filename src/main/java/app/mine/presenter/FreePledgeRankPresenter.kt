/*
 * Fetches one page of the free deposit ranking and passes the parsed FreePledgeRankBean to the
 * view. It shows loading if asked and encodes the page parameters as URL-encoded JSON. The call
 * goes through RequestUtils tagged "freePledgeRank". Code 0 leads to getRankSuccess and every
 * other outcome to dataError under the same key. Unlike the favorites presenter, the page size is
 * written inline as 200 rather than taken from a shared constant.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.FreePledgeRankBean
import com.zentera.brirotro.mine.view.IFreePledgeRankView as FreePledgeRankView
import java.net.URLEncoder
import java.util.HashMap

/**
 * 保证金排行榜
 */
class FreePledgeRankPresenter(private val context: Context, private val rankView: FreePledgeRankView) {

    fun getFreePledgeRank(showLoading: Boolean, currentPage: Int) {
        if (showLoading)
            rankView.showLoading()
        val paramsMap = HashMap<String, Any>().apply {
            put("currentPage", currentPage)
            // Fixed at 200 per page, ten times the favorites page size, and callers have no way to
            // change it.
            put("pageSize", 200)
        }
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val encode = URLEncoder.encode(Gson().toJson(paramsMap))
        val call = apiService.getFreeDepositRanks(encode)
        RequestUtils.request(context, call, "freePledgeRank", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    rankView.hideLoading()
                // A null response is routed to dataError with a null message.
                if (response?.code == 0) {
                    val json = Gson().toJson(response.data)
                    // The whole bean goes to the view, unlike FavListPresenter, which pulls a list
                    // out of its bean first.
                    val freePledgeRankBean = Gson().fromJson(json, FreePledgeRankBean::class.java)
                    rankView.getRankSuccess(freePledgeRankBean)
                } else {
                    rankView.dataError("freePledgeRank", response?.msg)
                }
            }

            // Handled like onFailure; the code argument is ignored.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    rankView.hideLoading()
                rankView.dataError("freePledgeRank", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    rankView.hideLoading()
                rankView.dataError("freePledgeRank", errMsg)
            }
        })
    }


}
