/*
 * Uploads a post made of image files plus a title, text and related products as one multipart
 * request. Each file becomes its own part, and the text fields are JSON-encoded together into one
 * text/plain body. Results go to IUploadImageView: uploadImageSuccess on code 0, otherwise
 * dataError tagged "requestEvaluateUploadImage".
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.RelateProductReqBean
import com.zentera.brirotro.framework.BaseResponse
import service.ApiService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class UploadImagePresenter(private val context: Context, private val view: IUploadImageView) {

    fun uploadImage(showLoading: Boolean, files: ArrayList<File>, title: String,  content: String, relatedProducts:ArrayList<RelateProductReqBean>) {
        if(showLoading) {
            view.showLoading()
        }
        //创建表单请求体
        val partList = ArrayList<MultipartBody.Part>()
        // Every file uses the same part name "file", so the server sees repeated fields. An empty
        // list sends only the text body.
        for(item in files) {
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), item)
            partList.add(MultipartBody.Part.createFormData("file", item.name, requestBody))
        }
        val map = HashMap<String, Any>()
        map["title"] = title
        map["content"] = content
        // Gson writes relatedProducts as a nested JSON array inside the same text body.
        map["relatedProducts"] = relatedProducts
        val mapRequestBody = RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(map))
        //请求接口
        val api = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = api.uploadImages(partList, mapRequestBody)

        RequestUtils.enqueue(context, call, object: ResponseCallback {
            // Each callback hides loading before reporting, so it pairs with the showLoading call
            // made at the start.
            override fun onFailure(errMsg: String) {
                if(showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateUploadImage", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if(showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateUploadImage", errMsg)
            }

            override fun onSuccess(baseBean: BaseResponse?) {
                if(showLoading) {
                    view.hideLoading()
                }
                if(baseBean != null && baseBean.code == 0) {
                    view.uploadImageSuccess()
                }else{
                    // Both a null response and a non-zero code land here. When baseBean is null,
                    // msg is passed as null.
                    view.dataError("requestEvaluateUploadImage", baseBean?.msg)
                }
            }
        })
    }
}
