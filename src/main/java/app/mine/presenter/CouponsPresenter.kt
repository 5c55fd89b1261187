package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.CouponBean
import com.zentera.brirotro.mine.view.ICouponsView
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 我的优惠券: one page (20) of the coupons of a category (0 unused, 1 used, 2 expired). A productId
 * limits the list to the coupons usable for that product.
 */
class CouponsPresenter(private val context: Context, private val couponsView: ICouponsView) {

    fun getCoupons(showLoading: Boolean, couponCategory: Int, currentPage: Int, couponType: Int, productId: String?) {
        if (showLoading) couponsView.showLoading()
        val params = HashMap<String, Any>()
        params["couponCategory"] = couponCategory
        params["couponType"] = couponType
        params["currentPage"] = currentPage
        params["pageSize"] = 20
        if (productId != null) params["productId"] = productId
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
                .getCoupons(URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "coupons", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) couponsView.hideLoading()
                if (response != null && response.code == 0) {
                    val list = JSONObject(Gson().toJson(response.data)).get("list").toString()
                    couponsView.getCouponsSuccess(Gson().fromJson(list, object : TypeToken<ArrayList<CouponBean>>() {}.type))
                } else {
                    couponsView.dataError("coupons", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) couponsView.hideLoading()
                couponsView.dataError("coupons", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) couponsView.hideLoading()
                couponsView.dataError("coupons", errMsg)
            }
        })
    }
}
