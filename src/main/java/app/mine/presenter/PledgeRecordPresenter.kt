/*
 * Loads one page of pledge records. getPledge puts the page number and the shared PAGE_SIZE into a
 * map, turns it into URL-encoded JSON and sends it through RequestUtils with the tag
 * "pledgeRecord". Every callback first hides the loading state, but only if it was shown, so
 * showLoading and hideLoading stay paired. A response with code 0 has its data converted to a
 * PledgeBean for the view. Any other code, a null response or an error callback reaches dataError
 * with the same tag.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.PledgeBean
import mine.view.IPledgeRecordView
import java.net.URLEncoder

/**
 * Description 保证金记录 Presenter
 */
class PledgeRecordPresenter(val context: Context, val pledgeView: IPledgeRecordView) {

    /**
     * Held in the companion, so all instances share it; each request sends it as pageSize.
     */
    companion object {
        // 每页 size
        val PAGE_SIZE = 20
    }

    fun getPledge(isShowLoading: Boolean, currentPage: Int) {
        if (isShowLoading) {
            pledgeView?.showLoading()
        }
        val map = HashMap<String, Any>()
        map.put("currentPage", currentPage)
        map.put("pageSize", PAGE_SIZE)


        val retrofit = RetrofitBuildUtils.getInstance(context)
        val api = retrofit.create(ApiService::class.java)
        // For page 2 this encodes JSON such as {"currentPage":2,"pageSize":20}, with key order set
        // by the HashMap. The one-argument URLEncoder.encode escapes the braces, quotes and colons
        // with the platform default charset.
        val encodeParam = URLEncoder.encode(Gson().toJson(map))
        val observable = api.getPledgeJournals(encodeParam)
        RequestUtils.request(context, observable, "pledgeRecord", false, object : ResponseCallback {
            override fun onError(errMsg: String) {
                if (isShowLoading) {
                    pledgeView?.hideLoading()
                }
                pledgeView?.dataError("pledgeRecord", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowLoading) {
                    pledgeView?.hideLoading()
                }
                pledgeView?.dataError("pledgeRecord", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                if (isShowLoading) {
                    pledgeView?.hideLoading()
                }
                if (response != null && response?.code == 0) {
                    // data arrives untyped, so it is written back to JSON and parsed as PledgeBean
                    // to get a typed object.
                    val pledge = Gson().fromJson<PledgeBean>(Gson().toJson(response?.data), PledgeBean::class.java)
                    pledgeView?.getPledgeRecordSuccess(pledge)
                } else {
                    // A null response fails the check above and lands here with a null message.
                    pledgeView?.dataError("pledgeRecord", response?.msg ?: null)
                }
            }

        })
    }
}
