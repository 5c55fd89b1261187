/*
 * Loads the invitation records for one product and delivers them to an IInviteRecordView as an
 * InviteRecordModel. It shows an optional loader around the call and counts only a non-null
 * response with code 0 as success. A bad code, onFailure or onError all go to dataError tagged
 * "inviteRecord".
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.InviteRecordModel
import app.product.wish.IInviteRecordView

/**
 * 邀请助力记录Presenter
 */
class InviteRecordPresenter(private val context: Context, private val inviteView: IInviteRecordView) {

    fun getInviteRecord(showLoading: Boolean, productId: String) {

        if (showLoading) {
            inviteView.showLoading()
        }

        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getShareInviteRecords(productId)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    inviteView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // Re-serializes response.data to JSON and parses it into an InviteRecordModel
                    // to get a typed object.
                    val inviteRecordModel = Gson().fromJson(Gson().toJson(response.data), InviteRecordModel::class.java)
                    inviteView.getInviteRecord(inviteRecordModel)
                } else {
                    inviteView.dataError("inviteRecord", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    inviteView.hideLoading()
                }
                inviteView.dataError("inviteRecord", errMsg)
            }

            // The error code is not passed on; the view receives only the message.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    inviteView.hideLoading()
                }
                inviteView.dataError("inviteRecord", errMsg)
            }

        })
    }

}
