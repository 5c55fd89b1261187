package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IUploadAvatarView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

/**
 * 上传头像: the cropped image goes as the multipart part "file"; the reply carries the new url.
 */
class UploadAvatarPresenter(private val context: Context, private val uploadView: IUploadAvatarView) {

    fun upload(showLoading: Boolean, file: File) {
        if (showLoading) uploadView.showLoading()
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).uploadAvatar(part)
        RequestUtils.request(context, call, "uploadAvatar", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) uploadView.hideLoading()
                if (response != null && response.code == 0) {
                    uploadView.uploadSuccess(JSONObject(Gson().toJson(response.data)).optString("url"), response.msg)
                } else {
                    uploadView.dataError("uploadAvatar", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) uploadView.hideLoading()
                uploadView.dataError("uploadAvatar", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) uploadView.hideLoading()
                uploadView.dataError("uploadAvatar", errMsg)
            }
        })
    }
}
