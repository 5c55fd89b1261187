/*
 * Sends Retrofit calls that return BaseResponse and turns each outcome into a ResponseCallback
 * call, with single-file upload, multi-file upload and download helpers alongside. The general
 * request path checks connectivity and then enqueues the call with RequestCallback; the upload
 * paths use UploadCallback or MultiUploadCallback instead. All three callback classes read a
 * Set-Authorization header to clear or store the token, then send codes from 200 to 300 to
 * onSuccess and other codes to onError. Only RequestCallback also copies the token into the
 * WebView cookie store, acts on an X-Captcha header and sends status events to StatService. State
 * is shared through SPUtils keys such as "token" and "isTest".
 */
package app.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.baidu.mobstat.StatService
import com.google.gson.Gson
import com.zentera.common.utils.FileUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.NetworkUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.utils.UserUtils
import com.zentera.brirotro.web.activity.PopupWebActivity
import com.tencent.bugly.crashreport.CrashReport
import app.storage.AppContextHolder
import app.storage.SPUtils
import app.storage.ToastUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.net.URLDecoder
import javax.net.ssl.SSLHandshakeException

class RequestUtils {
    companion object {

        /**
         * Wraps the path in a File and delegates; nothing here checks that the file exists.
         */
        fun upload(context: Context, file: String, callback: ResponseCallback?) {
            upload(context, File(file), callback)
        }

        private fun upload(context: Context, file: File, callback: ResponseCallback?) {
            // The whole file becomes a single part named "file", using the file's own name. The
            // part type is the fixed multipart/form-data given here, not a type chosen per file.
            val surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val multipartBodyPart = MultipartBody.Part.createFormData("file", file.name, surveyBody)
            // Uploads skip the connectivity check that request() makes, so an offline upload ends
            // in UploadCallback.onFailure with the generic request error.
            RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).uploadOrderShowFile(multipartBodyPart).enqueue(UploadCallback(callback, context))
        }

        /**
         * Paths are converted in list order, so the parts keep the caller's order.
         */
        fun uploadMultiFilePath(context: Context, filePaths: ArrayList<String>, callback: ResponseCallback?) {
            val files = ArrayList<File>()
            filePaths.forEach { files.add(File(it)) }
            uploadMultiFile(context, files, callback)
        }

        private fun uploadMultiFile(context: Context, files: ArrayList<File>, callback: ResponseCallback?) {
            val fileParts = ArrayList<MultipartBody.Part>()
            files.forEach {
                val surveyBody = RequestBody.create(MediaType.parse("multipart/form-data"), it)
                // Every part shares the form name "files", so the server receives one repeated
                // field, and duplicate paths produce duplicate parts.
                val multipartBodyPart = MultipartBody.Part.createFormData("files", it.name, surveyBody)
                fileParts.add(multipartBodyPart)
            }
            RetrofitBuildUtils.getRetrofit(context)
                    .create(ApiService::class.java)
                    .uploadIdentityFiles(fileParts)
                    .enqueue(MultiUploadCallback(callback, context))
        }

        /**
         * Only context, call and callback are passed on to the three-argument request.
         */
        fun request(context: Context, call: Call<BaseResponse>, interfaceName: String, callback: ResponseCallback?) {
            request(context, call, callback)
        }

        fun request(context: Context, call: Call<BaseResponse>, interfaceName: String, showLoading: Boolean, callback: ResponseCallback?) {
            request(context, call, callback)
        }

        /**
         * The same request under the names and forms other presenters call it by.
         */
        fun enqueue(context: Context, call: Call<BaseResponse>, callback: ResponseCallback?) = request(context, call, callback)

        fun enqueue(context: Context, call: Call<BaseResponse>, interfaceName: String, callback: ResponseCallback?) = request(context, call, callback)

        fun enqueue(context: Context, call: Call<BaseResponse>, interfaceName: String, showLoading: Boolean, callback: ResponseCallback?) = request(context, call, callback)

        fun execute(context: Context, call: Call<BaseResponse>, callback: ResponseCallback?) = request(context, call, callback)

        /**
         * A call that may be missing (null) is not sent.
         */
        @JvmName("requestOrSkip")
        fun request(context: Context, call: Call<BaseResponse>?, callback: ResponseCallback?) {
            // With a non-null call, Kotlin picks the non-null request overload below, so this line
            // does not call itself again.
            call?.let { request(context, it, callback) }
        }

        fun uploadImage(context: Context, file: String, callback: ResponseCallback?) = upload(context, file, callback)

        fun uploadImages(context: Context, filePaths: ArrayList<String>, callback: ResponseCallback?) = uploadMultiFilePath(context, filePaths, callback)

        /**
         * When offline, the generic error goes straight to the callback without enqueueing, so
         * onError runs on the caller's thread.
         */
        fun request(context: Context, call: Call<BaseResponse>, callback: ResponseCallback?) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                callback?.onError(context.getString(R.string.request_error))
                return
            }
            call.enqueue(RequestCallback(context, callback))
        }

        /**
         * When the context is an Activity that is finishing or destroyed, both methods return
         * early and the ResponseCallback is never called.
         */
        class RequestCallback(private val context: Context, private val callback: ResponseCallback?) : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                    return
                }
                // Handshake failures get their own message and skip logging and statistics.
                if (t is SSLHandshakeException) {
                    //握手异常
                    callback?.onError(context.getString(R.string.ssl_error))
                    return
                }
                GoldenLogger.error(t?.message.toString())
                // A failure whose message is exactly "Canceled" is logged but not reported, so a
                // cancelled call stays silent to the callback. The statistics step below still
                // runs.
                if (t?.message.toString() != "Canceled") {
                    callback?.onError(context.getString(R.string.request_error))
                }
                // Failure statistics are sent only when the isTest flag is set, while the
                // HTTP-error statistics in onResponse are sent only when it is not.
                if (SPUtils.getBoolean2("isTest", false)) {
                    //百度统计
                    val map = HashMap<String, String>()
                    // The status reads "-1|method|path|message", capped at 64 characters; for
                    // example, a 90-character status keeps characters 0 to 63.
                    var status = "-1|${call?.request()?.method()}|${call?.request()?.url()?.uri()?.path}|${t?.message}"
                    if (status.length > 64) {
                        status = status.substring(0, 64)
                    }
                    map["status"] = status
                    StatService.onEvent(context, "api_status", null, 1, map)
                }
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>) {
                if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                    return
                }
                //token刷新
                val h5token = response.headers()["Set-Authorization"]
                // A header value of "clear" drops the stored token, and any other value becomes
                // the new token.
                if (h5token == "clear") {
                    UserUtils.clearToken()
                } else if (h5token != null) {
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    // The token is also set as an h5-token cookie on the base URL, so WebView
                    // requests to that URL send it too.
                    cookieManager.setCookie(AppConfig.getBaseUrl(), "h5-token=" + h5token)
                    // Cookies are written out explicitly: flush() from Lollipop on, and on older
                    // releases CookieSyncManager, created on the application context, before
                    // sync().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.flush()
                    } else {
                        CookieSyncManager.createInstance(AppContextHolder.getContext())
                        CookieSyncManager.getInstance().sync()
                    }
                    // The same "token" key is written by the upload callbacks and removed by the
                    // 401 paths.
                    SPUtils.putString("token", h5token)
                }

                val captcha = response.headers()["X-Captcha"]
                // Captcha handling runs before the status check, so it acts on both success and
                // error responses.
                processCaptcha(context, captcha)

                val code = response.code()
                // Codes from 200 to 300 go to onSuccess; for example, 201 ends in onSuccess and
                // 404 in onError.
                if (200 > code || 300 < code) {
                    // An HTTP 401 clears login state and every WebView cookie before the error
                    // reaches the callback.
                    if (code == 401) {
                        UserUtils.clearLoginState()
                        CookieManager.getInstance().removeAllCookie()
                        callback?.onError(code, context.getString(R.string.request_error))
                    } else {
                        // In test mode the URL and error body are logged and the code is added to
                        // the message, for example "---(500)". Otherwise the plain message is sent
                        // and the status goes to StatService.
                        if (SPUtils.getBoolean2("isTest", false)) {
                            GoldenLogger.error(call?.request()?.url().toString())
                            // string() consumes the error body, so it can be read only once.
                            GoldenLogger.error(response.errorBody()?.string() + "error")
                            callback?.onError(code, context.getString(R.string.request_error) + "---($code)")
                        } else {
                            callback?.onError(code, context.getString(R.string.request_error))
                            //百度统计
                            val map = HashMap<String, String>()
                            // The same 64-character cap as in onFailure, here for
                            // "code|method|path" with no message.
                            var status = "${response.code()}|${call?.request()?.method()}|${call?.request()?.url()?.uri()?.path}"
                            if (status.length > 64) {
                                status = status.substring(0, 64)
                            }
                            map["status"] = status
                            StatService.onEvent(context, "api_status", null, 1, map)
                        }
                    }
                } else {
                    if (SPUtils.getBoolean2("isTest", false)) { //是否为测试状态.
                        GoldenLogger.error(Gson().toJson(response.body()))
                    }
                    // onSuccess runs before the body-level 401 check, so the callback sees the
                    // response while the token is still stored.
                    callback?.onSuccess(response.body())
                    // A 401 inside the body only removes the token and leaves login state and
                    // cookies alone, unlike the HTTP 401 above.
                    if (response.body()?.code == 401) {
                        SPUtils.remove("token")
                    }
                }
            }
        }

        /**
         * Keeps the token in preferences only: it sets no cookie, ignores X-Captcha and has no
         * guard for a finishing Activity.
         */
        class UploadCallback(private val callback: ResponseCallback?, private val context: Context) : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                if (t is SSLHandshakeException) {
                    callback?.onError(context.getString(R.string.ssl_error))
                    return
                }
                GoldenLogger.error(t?.message.toString())
                callback?.onError(context.getString(R.string.request_error))
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>) {
                val code = response.code()
                val h5token = response.headers()["Set-Authorization"]
                if (h5token == "clear") {
                    UserUtils.clearToken()
                } else if (h5token != null) {
                    SPUtils.putString("token", h5token)
                }
                // Runs on every response; on success errorBody() is null, so the log line reads
                // "null".
                GoldenLogger.error(response.errorBody()?.string().toString())
                if (200 > code || 300 < code) {
                    // An HTTP 401 here removes token and userInfo but leaves cookies and UserUtils
                    // login state alone.
                    if (code == 401) {
                        SPUtils.remove("token")
                        SPUtils.remove("userInfo")
                    }
                    callback?.onError(code, context.getString(R.string.request_error))
                } else {
                    callback?.onSuccess(response.body())
                    GoldenLogger.error(response.body().toString())
                    if (response.body()?.code == 401) {
                        SPUtils.remove("token")
                    }
                }
            }
        }

        /**
         * Works like UploadCallback, except that an HTTP 401 removes only the token and the error
         * body is not logged.
         */
        class MultiUploadCallback(val callback: ResponseCallback?, val context: Context) : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                if (t is SSLHandshakeException) {
                    callback?.onError(context.getString(R.string.ssl_error))
                    return
                }
                GoldenLogger.error(t?.message.toString())
                callback?.onError(context.getString(R.string.request_error))
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>) {
                val code = response.code()
                val h5token = response.headers()["Set-Authorization"]
                if (h5token == "clear") {
                    UserUtils.clearToken()
                } else if (h5token != null) {
                    SPUtils.putString("token", h5token)
                }
                if (200 > code || 300 < code) {
                    if (code == 401) {
                        SPUtils.remove("token")
                    }
                    callback?.onError(code, context.getString(R.string.request_error))
                } else {
                    callback?.onSuccess(response.body())
                    if (response.body() != null && response.body()!!.code == 401) {
                        SPUtils.remove("token")
                    }
                    GoldenLogger.error(response.body().toString())
                }
            }
        }

        /**
         * X-Captcha values are split on spaces: the first word picks the action and the second
         * word, URL-decoded, is its argument.
         */
        private fun processCaptcha(context: Context, captcha: String?) {
            captcha?.let {
                // Only the exact value "rp" opens the verification screen, and only when the
                // context is an Activity.
                if (captcha == "rp") {
                    if (context is Activity) {
                        context.startActivity(Intent().setClassName(context, REAL_PERSON_AUTH))
                    }
                } else if (captcha.startsWith("web")) {
                    if (context is Activity) {
                        val url = captcha.split(" ").getOrNull(1)
                        if (url != null) PopupWebActivity.startFromActivity(context, URLDecoder.decode(url))
                    }
                } else {
                    // Any other value shows its second word as a toast from any context; for
                    // example, "msg Hello%20there" shows "Hello there", and a single word shows
                    // nothing.
                    val strings = captcha.split(" ")
                    if (strings.size > 1) {
                        ToastUtils.show(URLDecoder.decode(strings[1]))
                    }
                }
            }
        }

        /**
         * The verification screen is started by name: it is built on this class, which has to
         * compile before it.
         */
        private const val REAL_PERSON_AUTH = "com.zentera.brirotro.login.activity.RealPersonAuthActivity"

        /**
         * Downloads skip the connectivity check and report nothing back; the only sign of success
         * is a file at saveFile.
         */
        fun download(context: Context, url: String, saveFile: String) {
            RetrofitBuildUtils.getRetrofit(context)
                    .create(ApiService::class.java)
                    .downloadFile(url).enqueue(DownloadCallback(saveFile))
        }

        class DownloadCallback(private val saveFile: String) : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                // The body is saved only when it is non-null, and Retrofit gives a body only for
                // successful codes, so error responses write nothing.
                if (response?.body() != null) {
                    // Writing moves to the shared executor so the stream is not read on the
                    // callback thread; the !! throws if no executor has been set up.
                    GlobalConfigHolder.getExecutorService()!!.execute {
                        try {
                            FileUtils.save(response.body()!!, saveFile)
                        } catch (e: Exception) {
                            // Save errors go to CrashReport and are otherwise swallowed, so the
                            // caller is never told.
                            CrashReport.postCatchedException(e)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        }
    }
}
