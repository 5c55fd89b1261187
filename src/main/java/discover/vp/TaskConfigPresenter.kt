/*
 * Fetches the gift-box task configuration with a signed, encrypted request and shares the result
 * app-wide. getTaskConfig builds a JSON payload, AES-encrypts it into one "biz" field and enqueues
 * it through RequestUtils. When the response code is 0, the data is stored in GlobalConfigHolder
 * and an EBUpdateTaskConfig event is posted so subscribers can re-read it.
 */
package discover.vp

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.storage.AppInfo
import app.storage.SignUtils
import com.google.gson.Gson
import com.zentera.common.utils.EncryptUtils
import com.zentera.brirotro.discover.bean.GiftBoxConfigBean
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.utils.JNIKeyUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.HashMap

class TaskConfigPresenter(private val context: Context, private val view: IBaseView?) {

    fun getTaskConfig(showLoading: Boolean) {
        if(showLoading) {
            view?.showLoading()
        }
        val api = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)

        val param = HashMap<String, Any>()
        val jsonObj = JSONObject().apply {
            // Whole seconds: 1700000123456 ms becomes "1700000123". The same string goes into both
            // the timestamp field and the signed input, so the two always match.
            val timeStamp = (System.currentTimeMillis()/1000).toString()
            put("timestamp", timeStamp)
            put("version", AppInfo.version())
            // The signed input joins version, key and timestamp with no separators, in that order.
            put("sig", SignUtils.sign("${AppInfo.version()}${JNIKeyUtils.getGiftConfigKey()}$timeStamp"))
        }


        val encodedStr = jsonObj.toString()
        val aesKey = JNIKeyUtils.getGiftConfigSign()
        val biz = EncryptUtils.encryptAES(encodedStr, aesKey)
        // Line breaks are stripped so the encrypted value stays a single unbroken JSON string.
        param["biz"] = biz.replace("\n", "")


        val call = api.submitGiftBoxFloatingConfig(Gson().toJson(param))
        RequestUtils.enqueue(context, call, object : ResponseCallback {
            override fun onFailure(errMsg: String) {
                if(showLoading) {
                    view?.hideLoading()
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if(showLoading) {
                    view?.hideLoading()
                }
            }

            override fun onSuccess(baseBean: BaseResponse?) {
                if(showLoading) {
                    view?.hideLoading()
                }
                if(baseBean != null && baseBean.code == 0) {
                    // data arrives untyped, so it is serialized back to JSON and parsed again into
                    // the bean.
                    val bean = Gson().fromJson(Gson().toJson(baseBean.data), GiftBoxConfigBean::class.java)
                    GlobalConfigHolder.setGiftBoxConfig(bean)
                    EventBus.getDefault().post(EBUpdateTaskConfig())
                }
            }
        })

    }


}
