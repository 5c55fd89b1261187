/*
 * Requests the button configuration from getButtons and hands its homeRightLowerButton entry to an
 * IFabView, optionally wrapping the call in the view's loading indicator. Only code 0 counts as
 * success. Other codes, a null response and both transport callbacks end in dataError tagged
 * "fab".
 */
package app.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.ButtonBean
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import retrofit2.Call
import view.IFabView

/**
 * 悬浮按钮
 */
class FabPresenter(private val context: Context, private val fabView: IFabView) {

    fun getFab(showLoading: Boolean) {
        if (showLoading) {
            fabView.showLoading()
        }
        var apiService: ApiService = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        val call: Call<BaseResponse> = apiService.getButtons()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    fabView.hideLoading()
                }
                // The payload is converted to ButtonBean through a Gson JSON round trip. The !!
                // requires homeRightLowerButton to be present: if it is null, a
                // NullPointerException is thrown inside this callback and getFabSuccess is not
                // called.
                if (response != null && response.code == 0) {
                    val json = Gson().toJson(response.getData())
                    val buttonBean: ButtonBean =
                        Gson().fromJson<ButtonBean>(json, ButtonBean::class.java)
                    fabView.getFabSuccess(buttonBean.homeRightLowerButton!!)
                } else {
                    fabView.dataError("fab", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    fabView.hideLoading()
                }
                fabView.dataError("fab", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    fabView.hideLoading()
                }
                fabView.dataError("fab", errMsg)
            }
        })
    }


}
