/*
 * Declares the Retrofit endpoints for skin analysis: a multipart face-picture upload, a
 * form-encoded request that sends one data field, and a status lookup by order number, each
 * returning an unexecuted Call of BaseResponse.
 */
package app.skin.api

import com.zentera.brirotro.framework.BaseResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface SkinApiService {
    @POST("skin_analysis/pic")
    @Multipart
    fun uploadFacePicture(@Part file: MultipartBody.Part,@Part("data") data: RequestBody): Call<BaseResponse>
    @POST("skin_analysis/pic_mtmz")
    @FormUrlEncoded
    fun getH5Report(@Field("data") formData: String): Call<BaseResponse>
    /**
     * The order number is substituted into the URL path segment.
     */
    @GET("skin_analysis/status/{orderNo}")
    fun getSkinAnalyzeResult(@Path("orderNo") orderNo: String): Call<BaseResponse>
}
