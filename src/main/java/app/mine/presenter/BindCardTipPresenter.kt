/*
 * Loads the pre-bind card tip for a BindCardTipView. getBindTip can show loading first, then
 * requests getAuthorizeUserInfo through the service built from RetrofitBuildUtils.getMtRetrofit,
 * and each callback hides loading before it reports. A response with code 0 has its data mapped
 * into a BindCardTipBean for getBindCardTipSuccess; a null response, any other code, a failure or
 * an error all go to dataError tagged "preBindCard".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.BindCardTipBean
import com.zentera.brirotro.mine.view.IBindCardTipView as BindCardTipView

/**
 * 绑定银行卡提示的 Presenter
 * <p>
 */
class BindCardTipPresenter(private val context: Context, private val bindCardTipView: BindCardTipView) {

    companion object {
        val pageSize: Int = 20
    }

    /**
     * 获取预绑卡信息
     *
     * @param showLoading 是否显示Loading
     */
    fun getBindTip(showLoading: Boolean) {
        if(showLoading){
            bindCardTipView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.getAuthorizeUserInfo()

        // This call uses the RequestUtils.request overload that takes an extra false argument
        // before the callback.
        RequestUtils.request(context, call, "preBindCard", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if(showLoading){
                    bindCardTipView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // data is written back to JSON and parsed again with Gson so that it can be
                    // mapped onto BindCardTipBean.
                    val productBean = Gson().fromJson(Gson().toJson(response.data), BindCardTipBean::class.java)
                    bindCardTipView.getBindCardTipSuccess(productBean)
                }else{
                    bindCardTipView.dataError("preBindCard", response?.msg)
                }
            }
            override fun onFailure(errMsg: String) {
                if(showLoading){
                    bindCardTipView.hideLoading()
                }
                bindCardTipView.dataError("preBindCard", errMsg)
            }
            override fun onError(errorCode: Int, errMsg: String) {
                if(showLoading){
                    bindCardTipView.hideLoading()
                }
                bindCardTipView.dataError("preBindCard", errMsg)
            }
        })
    }
}
