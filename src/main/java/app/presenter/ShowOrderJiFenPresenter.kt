/*
 * Fetches a bonus point value and a tip text for showing an order, then passes both to an
 * IShowOrderJiFenView. No typed bean is used here. The response data becomes a JSONObject, and the
 * two fields are read by key. This request uses the RequestUtils.request overload that also takes
 * a string, and passes it the same "showOrderJiFen" tag that the error paths use.
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import org.json.JSONObject
import retrofit2.Call
import view.IShowOrderJiFenView

class ShowOrderJiFenPresenter(private val context: Context, private val jiFenView: IShowOrderJiFenView) {

    /**
     * 获取晒单可获得的积分
     */
    fun getJiFen(showLoading:Boolean){
        if (showLoading){
            jiFenView.showLoading()
        }
        val call: Call<BaseResponse> =
            RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getOrderShowBonusPoint()
        RequestUtils.request(context,call,"showOrderJiFen",object : ResponseCallback {

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading){
                    jiFenView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // Gson writes the data back to JSON text so that org.json can read single keys
                    // from it.
                    val jsonObject = JSONObject(Gson().toJson(response.data))
                    // The cast expects the parsed value to be a Double; toInt truncates it, so
                    // 15.0 becomes 15 and 15.9 would also become 15.
                    val jiFen =
                        (jsonObject["orderShowBonusPoint"] as Double).toInt()
                    // opt reads tips without throwing when the key is absent, unlike the indexed
                    // get used for the points above.
                    val jiFenText = jsonObject.opt("tips").toString()
                    jiFenView.getJiFenSuccess(jiFen, jiFenText)
                }else{
                    jiFenView.dataError("showOrderJiFen",response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading){
                    jiFenView.hideLoading()
                }
                jiFenView.dataError("showOrderJiFen",errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading){
                    jiFenView.hideLoading()
                }
                jiFenView.dataError("showOrderJiFen",errMsg)
            }
        })
    }

}
