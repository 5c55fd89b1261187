/*
 * Fetches what the server reports before an account is cancelled and passes it to the
 * ILogoffPreview view according to the result code. The request takes no parameters and runs
 * through RequestUtils.request under the tag "logoffPreview". Error and failure callbacks, like
 * unexpected codes, end in dataError with that tag.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.LogoffPreviewBean
import mine.view.ILogoffPreview

/**
 * @Description 账号注销前Preview
 */
class LogoffPreviewPresenter(
    private val context: Context,
    private val logoffView: ILogoffPreview
) {
    fun logoffPreview(showLoading: Boolean) {
        if (showLoading) logoffView.showLoading()
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val requestCall = service.getCancellationPreview()
        RequestUtils.request(context, requestCall, "logoffPreview",
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) logoffView.hideLoading()
                    // Code 0 shows the preview, -1 a warning and -2 an error, each using the
                    // server's data or message. A null response has a null code and falls to the
                    // else branch, so code 3 and a null response both reach dataError.
                    when (response?.code) {
                        0 -> {
                            // The untyped data is written back to JSON text and read into
                            // LogoffPreviewBean, and Gson maps it onto the bean's fields.
                            val logoffPreviewBean = Gson().fromJson(
                                Gson().toJson(response.data),
                                LogoffPreviewBean::class.java
                            )
                            logoffView.showLogoffPreview(logoffPreviewBean)
                        }
                        -1 -> {
                            logoffView.showLogoffPreviewWarning(response.msg)
                        }
                        -2 -> {
                            logoffView.showLogoffPreviewError(response.msg)
                        }
                        else -> logoffView.dataError("logoffPreview", response?.msg)
                    }
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) logoffView.hideLoading()
                    logoffView.dataError("logoffPreview", errMsg)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) logoffView.hideLoading()
                    logoffView.dataError("logoffPreview", errMsg)
                }
            }
        )
    }
}
