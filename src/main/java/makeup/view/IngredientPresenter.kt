/*
 * Loads a product's ingredient model by sku id, optionally filtered by an isSuit flag, and passes
 * the result to the view. getIngredient picks one of two forms of the API call and runs it through
 * RequestUtils. The callbacks hide the loader when it was shown and deliver either the model or an
 * error tagged "makeupIngredient".
 */
package makeup.view

import android.content.Context
import android.text.TextUtils
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.makeup.bean.IngredientModel
import makeup.api.MakeupApiService
import retrofit2.Call
import java.net.URLEncoder
import java.util.HashMap

class IngredientPresenter(private val context: Context, private val view: IIngredientView){

    /**
     * isSuit must be null, empty or an integer string.
     */
    fun getIngredient(showLoading: Boolean, skuId: String, isSuit: String?){
        if (showLoading){
            view.showLoading()
        }
        val call: Call<BaseResponse>
        val api = RetrofitBuildUtils.getMtRetrofit(context).create(MakeupApiService::class.java)
        // A null or empty isSuit sends no data parameter at all.
        if (TextUtils.isEmpty(isSuit)){
            call = api.getIngredient(skuId)
        } else {
            val isChoose = HashMap<String, Any>()
            // parseInt throws NumberFormatException on a non-numeric isSuit before any request is
            // made. For example, "1" becomes the integer 1.
            isChoose["isSuit"] = Integer.parseInt(isSuit!!)
            // The map is serialized and URL-encoded here because the service marks the parameter
            // as pre-encoded. For example, {"isSuit":1} becomes %7B%22isSuit%22%3A1%7D.
            call = api.getIngredient(skuId, URLEncoder.encode(Gson().toJson(isChoose), "UTF-8"))
        }
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading){
                    view.hideLoading()
                }
                // Only code 0 is success; a null response or any other code is reported with the
                // server message.
                if (response != null && response.code == 0){
                    // The untyped data is round-tripped through JSON to build the IngredientModel.
                    val ingredientModel = Gson().fromJson<IngredientModel>(Gson().toJson(response.data), IngredientModel::class.java)
                    view.getIngredientSuccess(ingredientModel)
                } else {
                    view.dataError("makeupIngredient", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading){
                    view.hideLoading()
                }
                view.dataError("makeupIngredient", errMsg)
            }

            // The error code is ignored; only the message is forwarded.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading){
                    view.hideLoading()
                }
                view.dataError("makeupIngredient", errMsg)
            }
        })
    }

}
