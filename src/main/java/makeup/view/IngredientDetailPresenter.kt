/*
 * Fetches one ingredient's detail by id and passes the parsed model to the view. getIngredient
 * builds the Retrofit call and hands it to RequestUtils. All three callback paths hide the loading
 * indicator only if this call showed it. Each path then either delivers the model or reports an
 * error under the "makeupIngredientDetail" tag.
 */
package makeup.view

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.makeup.bean.IngredientDetailModel
import makeup.api.MakeupApiService

class IngredientDetailPresenter(private val context: Context, private val view: IIngredientDetailView){

    fun getIngredient(showLoading: Boolean, id: String){
        if (showLoading){
            view.showLoading()
        }
        // A new service proxy is created for each request.
        val call = RetrofitBuildUtils.getMtRetrofit(context).create(MakeupApiService::class.java).getIngredientDetail(id)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // Hiding only when showLoading is true keeps hideLoading paired with the earlier
                // showLoading.
                if (showLoading){
                    view.hideLoading()
                }
                // Only code 0 counts as success; a null response or any other code goes to
                // dataError with the server message, which may be null.
                if (response != null && response.code == 0){
                    // response.data is untyped, so it is serialized back to JSON and parsed again
                    // as IngredientDetailModel.
                    val ingredientDetailModel = Gson().fromJson<IngredientDetailModel>(Gson().toJson(response.data), IngredientDetailModel::class.java)
                    view.getIngredientDetailSuccess(ingredientDetailModel)
                } else {
                    view.dataError("makeupIngredientDetail", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading){
                    view.hideLoading()
                }
                view.dataError("makeupIngredientDetail", errMsg)
            }

            // The error code is dropped; only errMsg reaches the view, the same as in onFailure.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading){
                    view.hideLoading()
                }
                view.dataError("makeupIngredientDetail", errMsg)
            }
        })
    }
}
