/*
 * Loads the home page content and hands it to an IHomeContentView. It can show a loading
 * indicator, then sends the index-page request through RequestUtils. Each of the three callback
 * outcomes hides the indicator again if it was shown. Success delivers a HomeModel, and anything
 * else becomes an error tagged "homeContent".
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.HomeModel
import retrofit2.Call
import view.IHomeContentView

class HomeContentPresenter(private val context:Context,private val homeView:IHomeContentView) {

    /**
     * showLoading controls both this show call and each matching hide call in the callbacks, so
     * the indicator is only toggled when the caller asked for it.
     */
    fun getHomeContent(showLoading:Boolean){
        if (showLoading){
            homeView.showLoading()
        }
        val call: Call<BaseResponse> =
            RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getIndexPage()
        RequestUtils.request(context,call,object : ResponseCallback {

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading){
                    homeView.hideLoading()
                }
                // Success requires a non-null response with code 0; a null response or any other
                // code goes to dataError with response?.msg, which is null when no response
                // arrived.
                if (response != null && response.code == 0) {
                    // Gson writes the untyped data field out as JSON text and reads it back, which
                    // turns it into a HomeModel.
                    val model = Gson().fromJson(
                        Gson().toJson((response.data)),
                        HomeModel::class.java
                    )
                    homeView.getHomeContentSuccess(model)
                }else{
                    homeView.dataError("homeContent",response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading){
                    homeView.hideLoading()
                }
                homeView.dataError("homeContent",errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading){
                    homeView.hideLoading()
                }
                homeView.dataError("homeContent",errMsg)
            }
        })
    }
}
