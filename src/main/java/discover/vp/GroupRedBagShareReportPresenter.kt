/*
 * Reports a group red bag share with a parameterless ApiService call. The call is built from the
 * shared Retrofit helper and handed to RequestUtils, and this class never reads its result.
 */
package discover.vp

import android.content.Context
import app.service.ApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call

class GroupRedBagShareReportPresenter(private val context: Context) {

    /**
     * 上报红包分享
     */
    fun reportShare() {
        //上报
        val call: Call<BaseResponse>? = RetrofitBuildUtils
                .getMtRetrofit(context)
                .create(ApiService::class.java)
                .reportShare()
        RequestUtils.request(context, call, null)
    }
}
