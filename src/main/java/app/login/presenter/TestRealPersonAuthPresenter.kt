/*
 * Sends a real-person authentication test status for a ticket to the server and reports the
 * outcome to an ITestRealPersonAuthView. testAuth builds the updateTestStatus call and hands it to
 * RequestUtils.request with the tag "realPersonAuthTest". Each callback first hides the loading
 * indicator when showLoading was set, so showing and hiding stay paired.
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.view.ITestRealPersonAuthView

/**
 * 认证测试
 */
class TestRealPersonAuthPresenter(private val context: Context, private val testView: ITestRealPersonAuthView) {

    /**
     * 测试认证
     */
    fun testAuth(showLoading: Boolean, ticketId: String, status: Int) {
        if (showLoading) testView.showLoading()
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).updateTestStatus(ticketId, status)
        RequestUtils.request(context, call, "realPersonAuthTest", false, object : ResponseCallback {
            override fun onFailure(errMsg: String) {
                if (showLoading) testView.hideLoading()
                testView.dataError("realPersonAuthTest", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) testView.hideLoading()
                // A null response also takes this branch, because null != 0, and then passes a
                // null message to dataError.
                if (response?.code != 0) {
                    testView.dataError("realPersonAuthTest", response?.msg)
                } else {
                    testView.testPostSuccess()
                }
            }
            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) testView.hideLoading()
                testView.dataError("realPersonAuthTest", errMsg)
            }
        })
    }
}
