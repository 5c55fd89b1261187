/*
 * Requests a withdrawal to the bank card with the given id and passes the server's message to the
 * view on success. On code 0 the untyped data is turned into JSON and read with org.json to pull
 * out the "toast" value. Everything else goes to dataError tagged "withdraw".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IWithdrawView
import org.json.JSONObject

class WithdrawPresenter(
		private val context: Context,
		private val withdrawView: IWithdrawView
) {
	fun withDraw(showLoading: Boolean, cardId: String) {
		if(showLoading) withdrawView.showLoading()
		val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).withdrawToBankCard(cardId)
		RequestUtils.request(context, call, "withdraw", object : ResponseCallback {
			override fun onSuccess(response: BaseResponse?) {
				if(showLoading) withdrawView.hideLoading()
				if(response != null && response.code == 0){
					val jsonObject = JSONObject(Gson().toJson(response.data))
					// toString turns whatever value sits under "toast" into text, so a value that
					// is not a string is passed on in its string form.
					val toastMsg = jsonObject.get("toast").toString()
					withdrawView.withDrawSuccess(toastMsg)
				}else{
					withdrawView.dataError("withdraw",response?.msg)
				}
			}

			override fun onFailure(errMsg: String) {
				if(showLoading) withdrawView.hideLoading()
				withdrawView.dataError("withdraw",errMsg)
			}

			override fun onError(code: Int, errMsg: String) {
				if(showLoading) withdrawView.hideLoading()
				withdrawView.dataError("withdraw",errMsg)
			}

		})
	}
}
