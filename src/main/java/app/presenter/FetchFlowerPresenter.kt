/*
 * Requests the flower banner data via fetchFlower and delivers a FlowerBannerBean to an
 * IFetchFlowerView. Server-side rejections and transport problems take different routes. A
 * non-zero code or a null response calls fetchFailed with the message, while onFailure and onError
 * call dataError tagged "fetchFlower".
 */
package app.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.FlowerBannerBean
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import org.json.JSONObject
import retrofit2.Call
import view.IFetchFlowerView

class FetchFlowerPresenter(private val context: Context, private val view: IFetchFlowerView) {

    fun fetchFlower(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        var apiService: ApiService = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        val call: Call<BaseResponse> = apiService.fetchFlower()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // Only the "content" object inside the payload is bound. The payload is
                    // serialized to JSON and parsed into a JSONObject, and content is
                    // re-serialized for Gson. For data {"content":{...},"other":1}, only the inner
                    // object reaches FlowerBannerBean. getJSONObject throws JSONException when
                    // content is missing or is not an object.
                    val json = Gson().toJson(response.getData())
                    val dataObj = JSONObject(json)
                    val flowerBannerBean =
                        Gson().fromJson(
                            dataObj.getJSONObject("content").toString(),
                            FlowerBannerBean::class.java
                        )
                    view.fetchFlowerSuccess(flowerBannerBean)
                } else {
                    view.fetchFailed(response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("fetchFlower", errMsg)

            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("fetchFlower", errMsg)

            }
        })
    }

}
