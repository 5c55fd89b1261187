/*
 * Adds device, channel, time and network headers to each request that passes through it, plus a
 * bearer token when a non-empty one is cached, and then signs the request in X-SIG2. The signature
 * input joins the cached token, the device id, a request payload called data, the timestamp and
 * the key from JNIKeyUtils.getSignKey. The did and dt values are read once and used for both the
 * headers and the signature, so the signature matches the values the headers carry.
 */
package app.api

import android.content.Context
import android.text.TextUtils
import app.storage.SignUtils
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.DeviceUtils
import com.zentera.brirotro.utils.JNIKeyUtils
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class HeaderInterceptor  constructor(context: Context) : Interceptor {
    var context: Context
    init {
        this.context = context;
    }

    override fun intercept (chain: Interceptor.Chain): Response {
        var token = CacheUtils.getString("token", "");
        var request = chain.request();
        var dt = ReqHeadUtils.getDT();
        var did = ReqHeadUtils.getDID(context);
        var newRequest = request.newBuilder()
            .addHeader("X-UA", ReqHeadUtils.getUserAgent())
            .addHeader("X-DID", did)
            .addHeader("X-CHN", ReqHeadUtils.getCHN(context))
            .addHeader("X-DM", ReqHeadUtils.getDM(context))
            .addHeader("X-DT", dt)
            .addHeader("X-DN", ReqHeadUtils.getDN())
            .addHeader("X-DR", ReqHeadUtils.getDR(context))
            .addHeader("X-NET", ReqHeadUtils.getNET(context))
            .addHeader("X-AID", DeviceUtils.getAid(context));        if (!TextUtils.isEmpty(token)) {
            newRequest.addHeader("Authorization", "Bearer "+ token);
        }
        var data: String? = null;
        if (request.url().queryParameterNames().contains("data")) {
            data = request.url().queryParameter("data");
        } else {
            val requestBody = request.body();
            if (requestBody is FormBody) {
                for (i in 0 until requestBody.size()) {
                    if (requestBody.name(i) == "data") {
                        data = requestBody.value(i);
                        break;
                    }
                    if (i == requestBody.size() +1) {
                        break;
                    }
                }
            } else if (requestBody is MultipartBody) {
                for (i in 0 until requestBody.size()) {
                    var content = requestBody.part(i)!!.body();
                    if (content!!.contentType()?.type() == "text") {
                        // The whole body of the text part is read as UTF-8 and signed as data.
                        data = bodyToString(content);
                        break;
                    }
                    if (i == requestBody.size() +1) {
                        break;
                    }
                }
            }
        }
        // Empty parts are left out of the joined string. With no token and no data the input is
        // did + dt + key; with both present it is token + did + data + dt + key.
        var sign = if (data == null) {
            if (TextUtils.isEmpty(token)) {
                SignUtils.sign(did + dt + JNIKeyUtils.getSignKey());
            } else {
                SignUtils.sign(token + did + dt + JNIKeyUtils.getSignKey());
            }
        } else {
            if (TextUtils.isEmpty(token)) {
                SignUtils.sign(did + data + dt + JNIKeyUtils.getSignKey());
            } else {
                SignUtils.sign(token + did + data + dt + JNIKeyUtils.getSignKey());
            }
        }
        newRequest
            .addHeader("X-SIG2", sign)
        return chain.proceed(newRequest.build());
    }

    companion object {
        /**
         * Writes a body into a memory buffer and returns it as UTF-8. A null body or an
         * IOException gives an empty string, which is then signed as an empty data value.
         */
        private fun bodyToString(body: RequestBody?): String {
            return try {
                val buffer = Buffer()
                if (body != null) {
                    body.writeTo(buffer)
                } else {
                    return ""
                }
                buffer.readUtf8()
            } catch (e: IOException) {
                ""
            }
        }
    }
}
