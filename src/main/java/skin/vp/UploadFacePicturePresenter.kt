/*
 * Uploads a face picture as a multipart request and reports progress and the returned order number
 * to the view. The file body is wrapped in FileRequestBody together with the same ProgressCallback
 * object that is later given to enqueue, so one object receives both byte progress and the final
 * response. Metadata goes in a separate text/plain part holding JSON. The HTTP status, the
 * presence of a body and the body's code are checked in that order before uploadVideoSuccess is
 * called.
 */
package skin.vp

import android.content.Context
import app.analytics.MTGidManager
import app.api.FileRequestBody
import app.api.ProgressCallback
import app.api.RetrofitBuildUtils
import app.skin.api.SkinApiService
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.io.File

class UploadFacePicturePresenter(private val context: Context,private val view: IUploadFacePictureView) {
    fun uploadFacePicture(showLoading: Boolean, filePath: String, picSource: String?) {
        if (showLoading) {
            view.showLoading()
        }
        val file = File(filePath)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val params = HashMap<String, String>()
        // gid is added only when the manager holds one, and picSource only when it is given, so
        // params may serialize to an empty JSON object.
        if (MTGidManager.instance().gid != null) {
            params["gid"] = MTGidManager.instance().gid
        }
        
        if (picSource != null) {
            params["picSource"] = picSource
        }
        val description = RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(params))

        val retrofit = RetrofitBuildUtils.getRetrofit(context)
        val service = retrofit.create(SkinApiService::class.java)
        // The callback is built before the multipart part because FileRequestBody needs it to
        // report progress, and it is also the callback passed to enqueue.
        var progressCall = object : ProgressCallback<BaseResponse>() {
            override fun progress(sumProgress: Long, currentProgress: Long) {
                view.uploadProgress(sumProgress, currentProgress)
            }
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("uploadFacePicture", t.message)
            }
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (showLoading) {
                    view.hideLoading()
                }
                val resultCode = response.code()
                val responseInfo = response.body()
                // Any status outside 200–299, such as 404 or 500, goes to dataError with the HTTP
                // message. A 2xx response still needs a non-null body whose code is 0.
                if (!(resultCode in 200 until 300)) {
                    view.dataError("uploadFacePicture", response.message())
                } else {
                    if (responseInfo != null) {
                        if (responseInfo.code == 0) {
                            val json = Gson().toJson(responseInfo.data)
                            val data = JSONObject(json)
                            // A response with no orderNo field still reports success, passing an
                            // empty string.
                            var orderNo = ""
                            if (data.has("orderNo")) {
                                orderNo = data.get("orderNo").toString()
                            }
                            view.uploadVideoSuccess(orderNo)
                        }else {
                            view.dataError("uploadFacePicture", responseInfo.msg)
                        }
                    } else {
                        view.dataError("uploadFacePicture", response.message())
                    }
                }
            }
        }
        // The part is named pic and uses the file's own name as the upload filename.
        val filePicPart = MultipartBody.Part.createFormData("pic", file.name, FileRequestBody(requestFile, progressCall))
        val call = service.uploadFacePicture(filePicPart, description)
        call.enqueue(progressCall)
    }
}
