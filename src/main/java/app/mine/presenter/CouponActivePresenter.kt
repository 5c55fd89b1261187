/*
 * Activates a coupon by its code. activate wraps the code in a one-entry map under couponNo,
 * serializes and URL-encodes it, and submits activateCoupon through RequestUtils.request. The
 * callback hides loading if it was shown. Code 0 then goes to activeSuccess and code -1 to
 * activeFailure. Any other code, a null response, a failure or an error goes to dataError tagged
 * "modifyNickCouponActive".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.view.ICouponActiveView as CouponActiveView
import java.net.URLEncoder

/**
 * MVP的 Presenter
 * <p>
 */
class CouponActivePresenter(private val context: Context, private val couponView: CouponActiveView) {

    /**
     * 激活优惠券
     */
    fun activate(showLoading: Boolean, code: String) {

        if (showLoading) {
            couponView.showLoading()
        }

        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java!!)

        // For the code AB12 the encoded argument is %7B%22couponNo%22%3A%22AB12%22%7D.
        val bankParams = HashMap<String, String?>()
        bankParams["couponNo"] = code
        val bankCardInfo = URLEncoder.encode(Gson().toJson(bankParams))
        val call = apiService.activateCoupon(bankCardInfo)
        RequestUtils.request(context, call, "modifyNickCouponActive", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    couponView.hideLoading()
                }
                when (response?.code) {
                    0 -> {
                        couponView.activeSuccess(response.msg)
                    }
                    -1 -> {
                        // -1 is a separate business failure: the view gets the server message
                        // through activeFailure, not through the generic dataError.
                        couponView.activeFailure(response.msg)
                    }
                    else -> {
                        couponView.dataError("modifyNickCouponActive", response?.msg)
                    }
                }
            }

            override fun onError(errorCode: Int, errMsg: String) {
                if (showLoading) {
                    couponView.hideLoading()
                }
                couponView.dataError("modifyNickCouponActive", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    couponView.hideLoading()
                }
                couponView.dataError("modifyNickCouponActive", errMsg)
            }
        })
    }
}
