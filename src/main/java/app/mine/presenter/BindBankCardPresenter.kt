/*
 * Submits bank card binding requests for one IBindBankCardView. Each method fills a string map
 * from its arguments, turns it into JSON with Gson, URL-encodes it, and passes the call to
 * RequestUtils.request with an anonymous ResponseCallback. When showLoading is true, showLoading
 * runs before the request and hideLoading runs first in each of the three callback methods, so the
 * two stay paired whatever the outcome. Every error path reaches dataError tagged "bindBankCard".
 */
package app.mine.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IBindBankCardView
import org.json.JSONObject
import java.net.URLEncoder

/**
 * MVP的 Presenter
 * <p>
 */
class BindBankCardPresenter(private val context: Context, private val bindBankCardView: IBindBankCardView) {

    /**
     * Binds a card using an SMS verification code and a serial number. safeCode and validityDate
     * are sent only for bankCardType 1, so with type 2 the request carries just six keys and those
     * two arguments are ignored.
     */
    fun bindBankCard(showLoading: Boolean, bankCardNo: String, bankCardType: Int,
                     bankCode: String, phone: String, safeCode: String,
                     validityDate: String, seriesNo: String, verifyCode: String) {

        if (showLoading) {
            bindBankCardView.showLoading()
        }

        val bankParams = HashMap<String, String?>()
        bankParams["bankCardNo"] = bankCardNo
        bankParams["bankCardType"] = bankCardType.toString()
        bankParams["bankCode"] = bankCode
        bankParams["phone"] = phone
        bankParams["seriesNo"] = seriesNo
        bankParams["verifyCode"] = verifyCode

        if (bankCardType == 1) {

            bankParams["safeCode"] = safeCode
            bankParams["validityDate"] = validityDate
        }

        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java!!)
        // The single-argument URLEncoder.encode uses the platform default charset; for example
        // {"phone":"1 2"} becomes %7B%22phone%22%3A%221+2%22%7D.
        val bankCardInfo = URLEncoder.encode(Gson().toJson(bankParams))
        val call = apiService.queryBankCardInfo(bankCardInfo)
        RequestUtils.request(context, call, "bindBankCard", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    bindBankCardView.hideLoading()
                }
                //0：成功；-1：短信验证超限；其余失败
                when (response?.code) {
                    0 -> {
                        // On code 0 the data payload is serialized again and read as a JSONObject,
                        // and the view gets that object's msg field, not response.msg; this relies
                        // on data holding a msg key.
                        val json = JSONObject(Gson().toJson(response.data))
                        val msg = json.get("msg").toString()
                        bindBankCardView.bindBankCardSuccess(msg)
                    }
                    -1 -> {
                        bindBankCardView.smsError(response.msg)
                    }
                    else -> {
                        // Also reached when response is null, because response?.code is then null;
                        // that is why msg is read with a safe call here.
                        bindBankCardView.dataError("bindBankCard", response?.msg)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    bindBankCardView.hideLoading()
                }
                bindBankCardView.dataError("bindBankCard", errMsg)
            }

            override fun onError(errorCode: Int, errMsg: String) {
                if (showLoading) {
                    bindBankCardView.hideLoading()
                }
                bindBankCardView.dataError("bindBankCard", errMsg)
            }
        })
    }

    /**
     * Validates a new card without SMS fields. bankCode, safeCode and validityDate are sent only
     * when non-empty, and the last two only for bankCardType 1, under the names
     * creditCardVerifyCode and creditCardValidDate; for example, type 1 with an empty validityDate
     * sends no creditCardValidDate.
     */
    fun bindNewBankCard(showLoading: Boolean, bankCardNo: String, bankCardType: Int,
                        bankCode: String, phone: String, safeCode: String, validityDate: String) {
        if (showLoading) {
            bindBankCardView.showLoading()
        }
        val bankParams = HashMap<String, String?>()
        bankParams["bankCardNo"] = bankCardNo
        bankParams["bankCardType"] = bankCardType.toString()
        bankParams["phone"] = phone
        if (!TextUtils.isEmpty(bankCode)) {
            bankParams["bankCode"] = bankCode
        }
        if (bankCardType == 1) {
            if (!TextUtils.isEmpty(safeCode)) {
                bankParams["creditCardVerifyCode"] = safeCode
            }
            if (!TextUtils.isEmpty(validityDate)) {
                bankParams["creditCardValidDate"] = validityDate
            }
        }
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java!!)
        val bankCardInfo = URLEncoder.encode(Gson().toJson(bankParams))
        val call = apiService.validateBankCard(bankCardInfo)
        RequestUtils.request(context, call, "bindBankCard", object : ResponseCallback {
            override fun onSuccess(base: BaseResponse?) {
                if (showLoading) {
                    bindBankCardView.hideLoading()
                }
                when (base?.code) {
                    0 -> {
                        // Unlike bindBankCard, success passes base.msg straight through without
                        // reading data, and -1 has no branch of its own, so it falls to dataError.
                        bindBankCardView.bindBankCardSuccess(base.msg)
                    }
                    else -> {
                        bindBankCardView.dataError("bindBankCard", base?.msg)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    bindBankCardView.hideLoading()
                }
                bindBankCardView.dataError("bindBankCard", errMsg)
            }

            override fun onError(errorCode: Int, errMsg: String) {
                if (showLoading) {
                    bindBankCardView.hideLoading()
                }
                bindBankCardView.dataError("bindBankCard", errMsg)

            }
        })
    }
}
