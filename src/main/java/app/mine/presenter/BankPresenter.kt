/*
 * Looks up bank data for an IBankView: the bank behind a given card number, and a list of banks.
 * Both methods follow one pattern. They optionally show a loading indicator and send the request
 * through RequestUtils with a tag, "bankCardInfo" or "bankList". Whichever callback runs hides the
 * indicator if it was shown, and on code 0 response.data is turned into a typed bean through a
 * Gson round trip. Other codes, failures and errors all go to dataError with the same tag.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.BankCardInfoResp
import com.zentera.brirotro.mine.bean.BankListBean
import mine.view.IBankView

class BankPresenter(private val context: Context, private val bankView: IBankView) {

    /**
     * Unlike the other requests in these presenters, the card number goes to getBankInfo as is,
     * with no JSON wrapping or URL encoding.
     */
    fun getBankByCard(isLoading: Boolean, cardNo: String) {
        if (isLoading) {
            bankView.showLoading()
        }

        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = service.getBankInfo(cardNo)
        RequestUtils.request(context, call, "bankCardInfo", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isLoading) {
                    bankView.hideLoading()
                }
                if (response?.code == 0) {
                    val cardInfo = Gson().fromJson(Gson().toJson(response.data), BankCardInfoResp::class.java).cardInfo
                    // A successful response without card info is reported through onCardInfoEmpty
                    // rather than dataError, so the view can tell an unmatched card number from a
                    // failed request.
                    if (cardInfo == null) {
                        bankView.onCardInfoEmpty()
                    } else {
                        bankView.onCardInfoSuccess(cardInfo)
                    }
                } else {
                    bankView.dataError("bankCardInfo", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isLoading) {
                    bankView.hideLoading()
                }
                bankView.dataError("bankCardInfo", errMsg)
            }

            // The numeric code is not passed on, so the view sees only the tag and message.
            override fun onError(code: Int, errMsg: String) {
                if (isLoading) {
                    bankView.hideLoading()
                }
                bankView.dataError("bankCardInfo", errMsg)
            }

        })
    }

    // 获取支持银行列表
    fun getSupportBankList(isLoading: Boolean) {
        if (isLoading) {
            bankView.showLoading()
        }

        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // Takes no parameters, so every call asks for the same list.
        val call = service.getBanks()
        RequestUtils.request(context, call, "bankList", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isLoading) {
                    bankView.hideLoading()
                }
                if (response?.code == 0) {
                    // response is already known to be non-null here, so the safe call changes
                    // nothing.
                    val bankListBean = Gson().fromJson(Gson().toJson(response?.data), BankListBean::class.java)
                    // Only bankList is taken from the parsed bean.
                    bankView.onBankListSuccess(bankListBean.bankList)

                } else {
                    bankView.dataError("bankList", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isLoading) {
                    bankView.hideLoading()
                }
                bankView.dataError("bankList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isLoading) {
                    bankView.hideLoading()
                }
                bankView.dataError("bankList", errMsg)
            }

        })
    }


}
