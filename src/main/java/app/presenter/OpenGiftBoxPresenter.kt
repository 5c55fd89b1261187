/*
 * Opens the gift box through the startGiftBox request and reports the result to an
 * IOpenGiftBoxView. It can show a loading indicator before the call, and each callback hides it
 * again. Code 0 yields a typed OpenGiftBean, and every other outcome becomes an error tagged
 * "requestOpenGiftBox".
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.OpenGiftBean
import retrofit2.Call

class OpenGiftBoxPresenter(private val context: Context, private val view: IOpenGiftBoxView) {

    /**
     *  打开礼盒
     */
    fun openGiftBox(showLoading:Boolean){
        if (showLoading){
            view.showLoading()
        }
        val call: Call<BaseResponse> =
            RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).startGiftBox()
        RequestUtils.request(context,call,object : ResponseCallback {

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading){
                    view.hideLoading()
                }
                // Only a non-null response with code 0 is parsed; otherwise response?.msg is
                // passed on, giving null when the response itself is null.
                if (response != null && response.code == 0) {
                    // Serializing data and reading it back converts Gson's generic form of the
                    // payload into the bean's fields.
                    val bean = Gson().fromJson(Gson().toJson(response.data), OpenGiftBean::class.java)
                    view.openGiftBoxSuccess(bean)
                }else{
                    view.dataError("requestOpenGiftBox",response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading){
                    view.hideLoading()
                }
                view.dataError("requestOpenGiftBox",errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading){
                    view.hideLoading()
                }
                view.dataError("requestOpenGiftBox",errMsg)
            }
        })
    }

}
