package service

import com.zentera.brirotro.framework.BaseResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * A creator's page and the evaluation uploads. The paths are not in the first commit: they are
 * read off the presenters' names, beside app.service.ApiService. An upload sends its JSON fields
 * as the "data" text part, which HeaderInterceptor signs.
 */
interface ApiService {
    @GET("ugc/users/home")
    fun getUserHome(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @Multipart
    @POST("ugc/images/files")
    fun uploadImages(@Part files: List<MultipartBody.Part>, @Part("data") data: RequestBody): Call<BaseResponse>

    @Multipart
    @POST("ugc/videos/files")
    fun uploadVideo(@Part file: MultipartBody.Part, @Part("data") data: RequestBody): Call<BaseResponse>
}
