package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.BankSMSBean
import mine.view.ISendBankSMSView
import java.net.URLEncoder

/**
 * 绑卡发送短信验证码: the card fields go as URL-encoded JSON (safeCode and validityDate for credit
 * cards, type 1, only). Code 0 gives the series number the bind request needs; -1, -2 and -3 refuse
 * the card number, the ID card and the phone number.
 */
class SendBankSMSPresenter(private val context: Context, private val smsView: ISendBankSMSView) {

    fun sendBankSMS(showLoading: Boolean, bankCardNo: String, bankCardType: Int, bankCode: String,
                    phone: String, safeCode: String, validityDate: String) {
        if (showLoading) smsView.showLoading()
        val params = HashMap<String, String>()
        params["bankCardNo"] = bankCardNo
        params["bankCardType"] = bankCardType.toString()
        params["bankCode"] = bankCode
        params["phone"] = phone
        if (bankCardType == 1) {
            params["safeCode"] = safeCode
            params["validityDate"] = validityDate
        }
        val call = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
                .sendBankCardSms(URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "bankAuthCode", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) smsView.hideLoading()
                when (response?.code) {
                    0 -> smsView.sendSuccess(Gson().fromJson(Gson().toJson(response.data), BankSMSBean::class.java).seriesNo, response.msg)
                    -1 -> smsView.cardNoError(response.msg)
                    -2 -> smsView.idCardError(response.msg)
                    -3 -> smsView.phoneError(response.msg)
                    else -> smsView.dataError("bankAuthCode", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) smsView.hideLoading()
                smsView.dataError("bankAuthCode", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) smsView.hideLoading()
                smsView.dataError("bankAuthCode", errMsg)
            }
        })
    }
}
