/*
 * Uploads one video file with its uuid as a multipart request and reports byte progress. The file
 * body is wrapped in FileRequestBody with a ProgressCallback that forwards counts to the view. The
 * request runs synchronously through execute, so uploadVideo blocks its caller until a response or
 * exception arrives. The finally block hides loading whichever way the call ends.
 */
package discover.vp

import android.content.Context
import app.api.FileRequestBody
import app.api.ProgressCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import service.ApiService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.net.HttpURLConnection
import java.util.HashMap

class UploadVideoPresenter(private val context: Context, private val view: IUploadVideoView) {

    fun uploadVideo(showLoading: Boolean, filePath: String, uuid: String) {
        if(showLoading) {
            view.showLoading()
        }

        val file = File(filePath)

            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val map = HashMap<String, Any>()
        map["uuid"] = uuid
        val mapRequestBody = RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(map))
        //请求接口
        val api = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)


        val progressCallback = object: ProgressCallback<BaseResponse>() {
            override fun progress(total: Long, progress: Long) {
                // The order is swapped relative to the callback: the view receives progress first,
                // then total.
                view.updateProgress(progress, total)
            }

            override fun onFailure(baseBean: Call<BaseResponse>, t: Throwable) {
                view.dataError("requestEvaluateUploadVideo", t.message)
            }
            override fun onResponse(baseBean: Call<BaseResponse>, resp: Response<BaseResponse>) {
                val code = resp.code()
                // This check accepts any status from 200 through 300 inclusive, without looking at
                // the body code.
                if (HttpURLConnection.HTTP_OK <= code && code <= HttpURLConnection.HTTP_MULT_CHOICE) {
                    view.uploadVideoSuccess()
                }else{
                    view.dataError("requestEvaluateUploadVideo", resp.message())
                }
            }
        }
        val uploadPart = MultipartBody.Part.createFormData("file", file.name, FileRequestBody(requestBody, progressCallback))
        val call = api.uploadVideo(uploadPart, mapRequestBody)

        try {
            val resp = call.execute()
            val code = resp.code()
            // Success needs a status in 200..300 and a body code of 0. With no body, body()?.code
            // is null, so the check fails and the call reports dataError.
            if (HttpURLConnection.HTTP_OK <= code && code <= HttpURLConnection.HTTP_MULT_CHOICE && resp.body()?.code == 0) {
                view.uploadVideoSuccess()
            }else{
                view.dataError("requestEvaluateUploadVideo", resp.message())
            }
        }catch (ex: Exception) {
            // Network or I/O failures thrown by execute are reported here with the exception
            // message.
            view.dataError("requestEvaluateUploadVideo", ex.message)
        } finally {
            if (showLoading) {
                view.hideLoading()
            }
        }
    }
}
