/*
 * Loads bank cards, optionally filtered by card type, for an IBankCardListView. getBankCardList
 * builds the call, runs it through RequestUtils under the "myBankCard" tag and reports back
 * through one of three callback paths. The loading indicator is shown and hidden only when
 * isLoading is true, so a caller passing false gets no indicator.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.BankCardListBean
import mine.view.IBankCardListView
import java.net.URLEncoder
import java.util.HashMap

class BankCardListPresenter(private val context: Context,
                            private val cardListView: IBankCardListView) {


    fun getBankCardList(isLoading: Boolean, cardType: Int) {
        if (isLoading) {
            cardListView.showLoading()
        }

        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // A card type of -1 requests all cards without a filter
        val call = if (cardType == -1) service.getBankCards(null) else {
            // Any other type is sent as a URL-encoded JSON object. For example, 2 becomes an
            // object holding cardType 2.
            val paramsMap = HashMap<String, Any>()
            paramsMap.put("cardType", cardType)
            val params = URLEncoder.encode(Gson().toJson(paramsMap))
            service.getBankCards(params)
        }

        RequestUtils.request(context, call, "myBankCard", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isLoading) {
                    cardListView.hideLoading()
                }
                // Code 0 is the only success. A null response or any other code goes to dataError
                // with the response message, which may be null.
                if (response?.code == 0) {
                    // Round-trips response.data through Gson to obtain a typed BankCardListBean.
                    val responseFromJson = Gson().fromJson(Gson().toJson(response.data), BankCardListBean::class.java)
                    // The card list is delivered before the four tip texts, so a view using both
                    // receives the list first.
                    cardListView.onCardListSuccess(responseFromJson.list)
                    cardListView.onTipsSuccess(responseFromJson.noBankCardTips, responseFromJson.withdrawConfirmTips,
                            responseFromJson.withdrawTips, responseFromJson.addBankCardTips)

                } else {
                    cardListView.dataError("myBankCard", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isLoading) {
                    cardListView.hideLoading()
                }
                cardListView.dataError("myBankCard", errMsg)
            }

            // The numeric error code is dropped, and the view gets only the tag and message.
            override fun onError(code: Int, errMsg: String) {
                if (isLoading) {
                    cardListView.hideLoading()
                }
                cardListView.dataError("myBankCard", errMsg)
            }


        })
    }

}
