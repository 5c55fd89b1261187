/*
 * Fetches the broadcast list from the server and hands it to an IAdBottomView, leaving out any
 * broadcast whose id appears in the comma-separated "cacheAd" cache entry. getAdBottom builds the
 * ApiService from RetrofitBuildUtils and passes the call to RequestUtils.request under the
 * "adBottom" tag. The anonymous ResponseCallback then routes the result to the view. When
 * showLoading is true, each of the three callback paths calls hideLoading, so the indicator shown
 * before the request is cleared whatever the outcome.
 */
package app.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.AdBottomList
import view.IAdBottomView

class AdBottomPresenter(private val context: Context, private val adView: IAdBottomView) {

    fun getAdBottom(showLoading: Boolean) {
        if (showLoading) {
            adView.showLoading()
        }
        val apiService = RetrofitBuildUtils
            .getInstance(context)
            .create(ApiService::class.java)
        val call = apiService.getBroadcasts()
        RequestUtils.request(
            context,
            call,
            "adBottom",
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        adView.hideLoading()
                    }
                    // A null response or any code other than 0 is reported as an error, and
                    // nothing reaches getAdSuccess.
                    if (response == null || response.code != 0) {
                        adView.dataError("adBottom", response?.msg)
                        return
                    }

                    // Serializes response.data back to JSON and parses it again, which turns
                    // whatever untyped object Gson produced for it into an AdBottomList.
                    val bean = Gson().fromJson(Gson().toJson(response.data), AdBottomList::class.java)
                    //存储的广告位Id
                    val adCache = com.zentera.common.utils.CacheUtils.get("cacheAd")
                    //接口返回的广告位列表
                    // With no cached ids, every broadcast returned by the server is passed on.
                    if(TextUtils.isEmpty(adCache)){
                       adView.getAdSuccess(bean.broadcasts)
                    }else{
                        // For example, a cache of "3,7" splits to ["3","7"], so broadcasts whose
                        // id equals "3" or "7" are dropped and the rest keep their server order.
                        val listCache = adCache.split(",")

                        val listFilter = bean.broadcasts.filter { !listCache.contains(it.id)}
                        adView.getAdSuccess(ArrayList(listFilter))
                    }
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        adView.hideLoading()
                    }
                    adView.dataError("adBottom", errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        adView.hideLoading()
                    }
                    adView.dataError("adBottom", errMsg)
                }
            })
    }
}
