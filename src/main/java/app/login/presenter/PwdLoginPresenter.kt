/*
 * Runs mobile-and-password login for an IPwdLoginView. The parameters are turned into JSON,
 * URL-encoded and sent through ApiService.loginByPassword, using the RequestUtils.enqueue overload
 * that also takes a "login" string. The callback turns code 0 into a LoginModel, sends -1 to
 * pwdError and everything else to dataError. Unlike LoginPresenter, it changes no
 * GlobalConfigHolder state and clears no preferences.
 */
package app.login.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.bean.LoginModel
import com.zentera.brirotro.login.view.IPwdLoginView
import java.net.URLEncoder
import retrofit2.Call

class PwdLoginPresenter(private val context: Context, private val loginView: IPwdLoginView){
    //密码登录
    fun login(showLoading : Boolean ,mobile : String,pwd : String,pageFrom:String){
        if (showLoading)
            loginView.showLoading()
        var apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val saramap = HashMap<String,String>()
        saramap.apply {
            put("mobile", mobile)
            put("password", pwd)
            // TextUtils.isEmpty is true for both null and "", so pageFrom is sent only when it has
            // content.
            if (!TextUtils.isEmpty(pageFrom)){
                put("pageFrom",pageFrom)
            }
        }
        // The JSON is percent-encoded before sending; for example {"mobile":"1"} becomes
        // %7B%22mobile%22%3A%221%22%7D.
        var data  = URLEncoder.encode(Gson().toJson(saramap))
        val loginCall : Call<BaseResponse> = apiService.loginByPassword(data)
        RequestUtils.enqueue(context,loginCall,"login",object : ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    loginView.hideLoading()
                when(response?.code){
                    0 ->{
                        val gson = Gson()
                        val gsonStr = gson.toJson(response.data)
                        val loginModel = gson.fromJson(gsonStr, LoginModel::class.java)
                        loginView.loginSuccess(loginModel)
                    }
                    -1 ->{
                        // Code -1 is reported as a wrong password through pwdError, apart from
                        // other server errors; matching it means the response is non-null.
                        loginView.pwdError(response.msg)
                    }
                    else ->{ loginView.dataError("login",response?.msg)}
                }
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading)
                    loginView.hideLoading()
                loginView.dataError("login",errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    loginView.hideLoading()
                loginView.dataError("login",errMsg)
            }
        })
    }
}
