/*
 * Sends a follow-status change to the server, and when following it first prompts the user on the
 * device. Following shows a push-permission dialog once if notifications are off and the context
 * is an Activity, and shows a random toast otherwise. The SPUtils flag is the only state kept
 * between calls.
 */
package discover.vp

import android.app.Activity
import android.content.Context
import app.service.ApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils
import app.storage.SPUtils
import app.storage.ToastUtils
import com.google.gson.Gson
import com.zentera.common.utils.NotificationUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import java.util.HashMap
import java.util.Random

class ConcernPresenter(private val context: Context) {

    /**
     * @param status 1 - 关注
     */
    fun concern(transId: String, status: Int) {
        val map = HashMap<String, Any>()
        if (status == 1){
            //未开启通知且未弹过引导时，引导开启推送
            if (!NotificationUtils.isNotificationEnabled(context) && context is Activity
                    && !SPUtils.getBoolean2("cacheHasShowConcernPushDialog", false)){
                AppDialog(context)
                        .setMsg(R.string.concern_push)
                        .setNegativeBtn(R.string.cancel){}
                        .setPositiveBtn("打开推送"){
                            NotificationUtils.openNotificationSettings(context)
                        }
                        .create3()
                        .show()
                // The flag is saved as soon as the dialog is shown, so the dialog never returns,
                // whichever button the user picks.
                SPUtils.putBoolean("cacheHasShowConcernPushDialog", true)
            }else{
                //提示
                val array = context.resources.getStringArray(R.array.toastConcern)
                // This picks an index from 0 to size-1, so the array must be non-empty or nextInt
                // throws.
                ToastUtils.showToast(array[Random().nextInt(array.size)])
            }
        }

        // The status is sent for every value, for example 1 becomes the JSON body {"status":1}.
        map["status"] = status
        val call: Call<BaseResponse>? = RetrofitBuildUtils
                .getMtRetrofit(context)
                .create(ApiService::class.java).concern(transId, Gson().toJson(map))
        RequestUtils.request(context, call, null)
    }


}
