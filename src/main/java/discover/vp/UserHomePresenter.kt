/*
 * Loads one page of a user's home feed and sets every item's follow status from one flag on the
 * response. The query parameters are serialized to JSON and URL-encoded into a single string
 * argument. On code 0 the data is re-parsed into UserHomeModel, its items are adjusted, and the
 * model goes to getUserHomeSuccess; any other outcome reports dataError tagged "userHome".
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.UserHomeModel
import com.zentera.brirotro.framework.BaseResponse
import service.ApiService
import java.net.URLEncoder
import java.util.HashMap

class UserHomePresenter(private val context: Context, private val view: IUserHomeView) {

    fun getUserHome(showLoading: Boolean, transId: String, currentPage: Int) {
        if(showLoading) {
            view.showLoading()
        }
        val params = HashMap<String, Any>()
        params["currentPage"] = currentPage
        params["transId"] = transId
        // The page size is fixed at 20 items per request.
        params["pageSize"] = 20

        val api = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val paramsJson = Gson().toJson(params)
        // The whole JSON is encoded: {"currentPage":1} becomes %7B%22currentPage%22%3A1%7D, which
        // travels as one value.
        val n = URLEncoder.encode(paramsJson, "UTF-8")
        val call = api.getUserHome(n)
        RequestUtils.enqueue(context,call, object: ResponseCallback{
            override fun onFailure(errMsg: String) {
                // With no braces, only hideLoading depends on showLoading; dataError runs on every
                // failure.
                if(showLoading)
                view.hideLoading()
                view.dataError("userHome", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if(showLoading)
                view.hideLoading()
                view.dataError("userHome", errMsg)
            }

            override fun onSuccess(baseBean: BaseResponse?) {
                if(showLoading)
                view.hideLoading()
                if(baseBean != null && baseBean.code == 0){
                    val model = Gson().fromJson(Gson().toJson(baseBean.data), UserHomeModel::class.java)
                    val list = model.items
                    if(list != null) {
                        // If checkFollowed is true, every item gets 0; if false, every item gets
                        // 2. Per-item values from the server are overwritten either way, and a
                        // null list is passed on unchanged.
                        if(model.checkFollowed) {
                            for(item in list){
                                item.followStatus = 0
                            }
                        }else{
                            for(item in list){
                                item.followStatus = 2
                            }
                        }
                    }
                    view.getUserHomeSuccess(model)
                }else{
                    view.dataError("userHome", baseBean?.msg)
                }
            }
        })
    }
}
