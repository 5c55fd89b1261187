/*
 * Fetches the share-reward records for one product and reports them to an
 * IInviteSuccessRecordView. getInviteSuccessRecord creates the getShareRewards call, hands it to
 * RequestUtils.request and routes each outcome back to the view. A code-0 response is turned into
 * an InviteSuccessRecordModel. Any other code, a failure or an error goes to dataError under the
 * "inviteSuccessRecord" tag. The indicator is hidden only when showLoading was true, so each
 * showLoading is matched by one hideLoading.
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.product.wish.IInviteSuccessRecordView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.InviteSuccessRecordModel

class InviteSuccessRecordPresenter(private val context: Context, private val inviteView: IInviteSuccessRecordView) {

    fun getInviteSuccessRecord(showLoading: Boolean, productId: String) {
        if (showLoading) {
            inviteView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = apiService.getShareRewards(productId)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // Hiding comes before the result check, so the indicator is cleared on both the
                // code-0 path and the non-zero-code path.
                if (showLoading) {
                    inviteView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // response.data is written out as JSON and parsed back, which converts
                    // whatever shape data holds into the typed model.
                    val inviteModel = Gson().fromJson(Gson().toJson(response.data), InviteSuccessRecordModel::class.java)
                    inviteView.getInviteSuccessRecord(inviteModel)
                } else {
                    // A null response also lands here, and the message passed on is then null.
                    inviteView.dataError("inviteSuccessRecord", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    inviteView.hideLoading()
                }
                inviteView.dataError("inviteSuccessRecord", errMsg)
            }

            // The numeric code is not forwarded; the view receives only the message.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    inviteView.hideLoading()
                }
                inviteView.dataError("inviteSuccessRecord", errMsg)
            }

        })
    }
}
