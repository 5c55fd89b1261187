/*
 * Fetches header data once per call and hands it to an IFlowerHeaderView as a FlowerHeaderModel.
 * The loader is shown and hidden in pairs only when showLoading is true. Every path other than
 * success ends in dataError tagged "flowerProductHeader".
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.FlowerHeaderModel
import app.product.wish.IFlowerHeaderView

/**
 * 新鲜事头数据
 */
class FlowerProductHeaderPresenter(private val context: Context, private val view: IFlowerHeaderView) {
    fun getHeader(showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }

        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getFlowerProductHeader()
        RequestUtils.request(context, call, object : ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }

                // Success needs a non-null response with code 0. Otherwise the server message, or
                // null for a null response, goes to dataError.
                if (response != null && response.code == 0) {
                    // Converts the untyped response.data into a FlowerHeaderModel by serializing
                    // it to JSON and parsing it back.
                    val headerModel = Gson().fromJson(Gson().toJson(response.data), FlowerHeaderModel::class.java)
                    view.getFlowerHeaderSuccess(headerModel)
                } else {
                    view.dataError("flowerProductHeader", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }

                view.dataError("flowerProductHeader", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("flowerProductHeader", errMsg)
            }

        })
    }
}
