/*
 * Sends a new receiver address to the server and reports the result to the IAddressAddView. The
 * name, mobile and address go out as URL-encoded JSON through RequestUtils.request under the tag
 * "addressAdd". A code of 0 gives the view the new record's id. Any other code, an error or a
 * failure goes to dataError with that tag.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IAddressAddView
import org.json.JSONObject
import java.net.URLEncoder

/**
 * @Description 地址新增
 */
class AddressAddPresenter(
    private val context: Context,
    private val addressView: IAddressAddView
) {


    fun addAddress(showLoading: Boolean, name: String, mobile: String, address: String) {
        // Each callback below hides the loading view only when showLoading is true, so showLoading
        // and hideLoading stay matched.
        if (showLoading) addressView.showLoading()
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val linkedHashMap = HashMap<String, String>()
        linkedHashMap["receiverAddress"] = address
        linkedHashMap["receiverMobile"] = mobile
        linkedHashMap["receiverName"] = name
        // The map is a HashMap, so the key order in the JSON text need not follow the order the
        // keys were put in.
        val jsonParam = URLEncoder.encode(Gson().toJson(linkedHashMap))
        val requestCall = service.addReceiverInfo(jsonParam)
        RequestUtils.request(context, requestCall, "addressAdd",
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) addressView.hideLoading()
                    if (response?.code == 0) {
                        // The untyped data is turned back into JSON text and parsed with
                        // JSONObject. The id is cast to Double and then truncated to Long, so 42.0
                        // reaches the view as 42.
                        val jsonObject = JSONObject(Gson().toJson(response.data))
                        val addresId = jsonObject.get("id") as Double
                        addressView.addressAddSuccess(addresId.toLong())
                    } else {
                        addressView.dataError("addressAdd", response?.msg)

                    }
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) addressView.hideLoading()
                    addressView.dataError("addressAdd", errMsg)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) addressView.hideLoading()
                    addressView.dataError("addressAdd", errMsg)
                }
            }
        )

    }
}
