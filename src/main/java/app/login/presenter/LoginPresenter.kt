/*
 * Runs three kinds of login for an ILoginView: SMS code, WeChat code and one-tap number
 * authentication. Each method can show a loading indicator, builds a parameter map, turns it into
 * one JSON string with Gson, and enqueues the matching ApiService call through RequestUtils. Every
 * callback hides the indicator only when showLoading was true, so showing and hiding stay paired.
 * On code 0 a method clears the stored "contactVersion" preference, sets
 * GlobalConfigHolder.loginType to 0, passes a LoginModel to the view and then sets loggedIn; other
 * outcomes reach the view as errors tagged with the method's name.
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.common.utils.EncryptUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.bean.LoginModel
import com.zentera.brirotro.utils.JNIKeyUtils
import com.zentera.brirotro.utils.ModuleBridge
import com.zentera.brirotro.login.view.ILoginView
import retrofit2.Call

class LoginPresenter(private val context: Context, private val loginView: ILoginView){
    //短信登录
    fun login(showLoading : Boolean ,mobile : String,code : String){
        if (showLoading)
            loginView.showLoading()
        // A new ApiService proxy is created from the Retrofit instance on every call; the
        // presenter keeps none between requests.
        var apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val saramap = HashMap<String,Any>()
        saramap.apply {
            put("mobile", mobile)
            put("code", code)
            // The timestamp is epoch milliseconds taken when the map is built, not when the
            // request is actually sent.
            put("timestamp",System.currentTimeMillis())
            // the encrypted user id is only sent when running as the host package
            if (context.packageName == ModuleBridge.HOST_PACKAGE_NAME){
                val userId = ModuleBridge.getUserId()
                // A user id of 0 counts as no user, so the mid key is left out rather than sending
                // an encrypted zero.
                if (userId != 0L) {
                    // The id is sent as its decimal string, passed through EncryptUtils.encryptAES
                    // with the key returned by JNIKeyUtils.getGiftConfigSign().
                    put("mid", EncryptUtils.encryptAES(userId.toString(), JNIKeyUtils.getGiftConfigSign()))
                }
            }
            put("acts", GlobalConfigHolder.acts)
        }
        var data  = Gson().toJson(saramap)
        val loginCall : Call<BaseResponse> = apiService.login(data)
        RequestUtils.enqueue(context,loginCall,object : ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    loginView.hideLoading()
                // Server code 0 is success and 400 goes to authCodeError. Any other code goes to
                // dataError with a possibly null message, and so does a null response, whose code
                // reads as null.
                when(response?.code){
                    0 ->{
                        SPUtils.remove("contactVersion")
                        GlobalConfigHolder.loginType = 0
                        val gson = Gson()
                        // response.data arrives in generic form, so it is written back to JSON and
                        // parsed again to get a typed LoginModel.
                        val gsonStr = gson.toJson(response.data)
                        val loginModel = gson.fromJson(gsonStr, LoginModel::class.java)
                        loginView.loginSuccess(loginModel)
                        if (context.packageName == ModuleBridge.HOST_PACKAGE_NAME){
                            ModuleBridge.logout()
                        }
                        // loggedIn is set only after loginSuccess, and on the host package
                        // ModuleBridge.logout(), have returned; if either throws, the flag is left
                        // unchanged.
                        GlobalConfigHolder.loggedIn = true
                    }
                    400 ->{
                        loginView.authCodeError(response.msg)
                    }
                    else ->{
                        loginView.dataError("login",response?.msg)
                    }
                }
            }

            // Both error callbacks use the same "login" tag as a non-zero server code, so the view
            // cannot tell these cases apart by tag.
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
    //微信登录
    fun loginWX(showLoading : Boolean ,code : String){
        if (showLoading)
            loginView.showLoading()
        var apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val saramap = HashMap<String,Any>()
        saramap.apply {
            // The WeChat request carries only the code, acts and timestamp; it has no mid field
            // and no host-package handling.
            put("code", code)
            put("acts", GlobalConfigHolder.acts)
            put("timestamp",System.currentTimeMillis())
        }
        var data  = Gson().toJson(saramap)
        val loginCall : Call<BaseResponse> = apiService.loginWechat(data)
        RequestUtils.enqueue(context,loginCall,object : ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    loginView.hideLoading()
                // Only code 0 is singled out here; every other code, and a null response, go to
                // dataError tagged "loginWX".
                when(response?.code){
                    0 ->{
                        SPUtils.remove("contactVersion")
                        GlobalConfigHolder.loginType = 0
                        val gson = Gson()
                        val gsonStr = gson.toJson(response.data)
                        val loginModel = gson.fromJson(gsonStr, LoginModel::class.java)
                        loginView.loginSuccess(loginModel)
                        GlobalConfigHolder.loggedIn = true
                    }
                    else ->{
                        loginView.dataError("loginWX",response?.msg)
                    }
                }
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading)
                    loginView.hideLoading()
                loginView.dataError("loginWX",errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    loginView.hideLoading()
                loginView.dataError("loginWX",errMsg)
            }
        })
    }

    //一键登录
    fun numAuthLogin(showLoading: Boolean, mobile: String, code: String) {
        if (showLoading)
            loginView.showLoading()
        var apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val saramap = HashMap<String, Any>()
        saramap.apply {
            put("mobile", mobile)
            // The one-tap access code is sent under the key accessCode, not code, and the request
            // goes to loginV2.
            put("accessCode", code)
            put("acts", GlobalConfigHolder.acts)
            put("timestamp", System.currentTimeMillis())
        }
        var data = Gson().toJson(saramap)
        val loginCall: Call<BaseResponse> = apiService.loginV2(data)
        RequestUtils.enqueue(context, loginCall, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    loginView.hideLoading()
                // This follows the same success path as SMS login, minus the host-package logout,
                // and it has no separate 400 branch.
                when (response?.code) {
                    0 -> {
                        SPUtils.remove("contactVersion")
                        GlobalConfigHolder.loginType = 0
                        val gson = Gson()
                        val gsonStr = gson.toJson(response.data)
                        val loginModel = gson.fromJson(gsonStr, LoginModel::class.java)
                        loginView.loginSuccess(loginModel)
                        GlobalConfigHolder.loggedIn = true
                    }
                    else -> {
                        loginView.dataError("numAuthLogin", response?.msg)
                    }
                }
            }
            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading)
                    loginView.hideLoading()
                loginView.dataError("numAuthLogin", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    loginView.hideLoading()
                loginView.dataError("numAuthLogin", errMsg)
            }
        })
    }
}
