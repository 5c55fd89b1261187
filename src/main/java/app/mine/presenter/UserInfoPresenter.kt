/*
 * Loads the current user's profile, caches it and passes it to the view, with extra steps that
 * depend on the response code. Codes 0 and 401 both cache the data under "userInfo" and deliver a
 * UserInfoBean. Only code 0 also binds the user id to Mi push and may call
 * ContactUtils.addContact. Other codes, errors and failures go to dataError tagged "myInfo".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.ContactUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.UserInfoBean
import com.xiaomi.mipush.sdk.MiPushClient
import mine.view.IUserInfoView

class UserInfoPresenter(private val context: Context, private val userInfoView: IUserInfoView) {
    fun getUserInfo(showLoading: Boolean) {
        if (showLoading) userInfoView.showLoading()
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getMyInfoV2()
        RequestUtils.request(context, call, "myInfo", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) userInfoView.hideLoading()
                // && binds tighter than ||, so this reads as a non-null response with code 0 or
                // 401, which lets response be used below without null checks.
                if (response != null && response.code == 0 || response != null && response.code == 401) {
                    // The cache holds the raw JSON of data and is written before the view is told.
                    CacheUtils.put("userInfo", Gson().toJson(response.data))
                    val infoBean: UserInfoBean = Gson().fromJson(Gson().toJson(response.data), UserInfoBean::class.java)
                    //xiaomi推送绑定用户信息
                    if (response.code == 0) MiPushClient.setUserAccount(context.applicationContext, infoBean.id.toString(), null)
                    userInfoView.getUserInfoSuccess(infoBean)
                    // The contact is added only for code 0, a freeDepositRankStatus of 0 and a
                    // non-zero id, so a 401 response never reaches it.
                    if (response.code == 0 && infoBean.freeDepositRankStatus == 0 && infoBean.id != 0) {
                        ContactUtils.addContact(context)

                    }
                } else {
                    userInfoView.dataError("myInfo", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) userInfoView.hideLoading()
                userInfoView.dataError("myInfo", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) userInfoView.hideLoading()
                userInfoView.dataError("myInfo", errMsg)
            }
        })
    }

}
