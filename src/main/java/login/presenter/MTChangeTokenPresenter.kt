/*
 * Refreshes the access token over Retrofit and reports the outcome to an IMTChangeTokenView.
 * changeToken reads the current token and user id from ModuleBridge, first replays any token
 * cached in SPUtils under "token", then enqueues an asynchronous request. Its callback hides
 * loading, reports failures through dataError, and on a non-empty token calls getTokenSuccess and
 * then ModuleBridge.logout. The view can therefore get getTokenSuccess twice: once from the cache
 * and once from the network.
 */
package login.presenter

import android.text.TextUtils
import app.api.RetrofitBuildUtils
import app.login.api.TokenService
import app.storage.SPUtils
import com.zentera.common.utils.EncryptUtils
import com.zentera.brirotro.framework.MTBaseResponse
import com.zentera.brirotro.login.bean.MTTokenBean
import com.zentera.brirotro.utils.JNIKeyUtils
import com.zentera.brirotro.utils.ModuleBridge
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MTChangeTokenPresenter(private val view: IMTChangeTokenView) {

    fun changeToken(showLoading: Boolean) {
        val currentToken = ModuleBridge.getAccessToken()
        val currentUserID = ModuleBridge.getUserId()

        // The request is abandoned only when the token is empty and the user id is exactly 0. A
        // null id with an empty token still goes ahead.
        if (TextUtils.isEmpty(currentToken) && currentUserID != null && currentUserID == 0L) {
            view.dataError("changeToken", "")
            return
        }

        // 已缓存的 token 先回调一次
        if (!TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
            view.getTokenSuccess(SPUtils.getStringOrNull("token")!!)
        }
        if (showLoading) {
            view.showLoading()
        }


        val tokenService = RetrofitBuildUtils.threePlatformRetrofitBuild().create(TokenService::class.java)

        val userId = ModuleBridge.getUserId()

        // A non-zero id sends the AES-encrypted id; a null id or an id of 0 sends null.
        val call =
            if(userId != null && userId != 0L) {
                tokenService.changeToken(currentToken,
                    EncryptUtils.encryptAES(userId.toString(), JNIKeyUtils.getGiftConfigSign()))
            } else {
                tokenService.changeToken(currentToken, null)

            }


        call.enqueue(object : Callback<MTBaseResponse<MTTokenBean>> {
            override fun onFailure(call: Call<MTBaseResponse<MTTokenBean>?>, t: Throwable) {
                // showLoading is captured by the callback, so the indicator is hidden only if it
                // was shown.
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("changeToken", t.message)
            }

            override fun onResponse(
                call: Call<MTBaseResponse<MTTokenBean>?>,
                response: Response<MTBaseResponse<MTTokenBean>?>,
            ) {
                if (showLoading) {
                    view.hideLoading()
                }
                val body = response.body()
                // A null body, as Retrofit gives for a non-2xx response, produces no view callback
                // at all.
                if (body != null) {

                    if (TextUtils.isEmpty(body.data.token)) {
                        view.dataError("changeToken", "")
                    } else {
                        view.getTokenSuccess(body.data.token)
                        ModuleBridge.logout()
                    }
                }
            }
        })
    }
}
