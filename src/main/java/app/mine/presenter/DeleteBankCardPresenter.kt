/*
 * Deletes a bank card by id for a DeleteBankCardView. Loading is always shown before the request
 * and hidden first in each callback, with no showLoading flag. Code 0 triggers
 * deleteBankCardSuccess with no payload. Any other code, a null response, a failure or an error
 * goes to dataError.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.view.IDeleteBankCardView as DeleteBankCardView

/**
 * 删除银行卡的 Presenter
 * <p>
 */
class DeleteBankCardPresenter(private val context: Context, private val deleteView: DeleteBankCardView) {

    /**
     * 删除银行卡
     *
     * @param id 银行卡id
     */
    fun deleteBankCard(id: String) {
        deleteView.showLoading()
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.deleteBankCard(id)
        RequestUtils.request(context, call, "deleteBankCard", false, object : ResponseCallback {
            override fun onSuccess(userInfo: BaseResponse?) {
                deleteView.hideLoading()
                if (userInfo != null && userInfo.code == 0) {
                    deleteView.deleteBankCardSuccess()
                }else{
                    // The tag given to dataError is "myInfo", not the "deleteBankCard" passed to
                    // RequestUtils.request, so the view sees "myInfo" for every delete error.
                    deleteView.dataError("myInfo", userInfo?.msg)
                }
            }
            override fun onFailure(errMsg: String) {
                deleteView.hideLoading()
                deleteView.dataError("myInfo", errMsg)
            }
            override fun onError(errorCode: Int, errMsg: String) {
                deleteView.hideLoading()
                deleteView.dataError("myInfo", errMsg)
            }
        })
    }
}
