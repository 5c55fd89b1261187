package api

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The follow list and the submission of an evaluation. The paths are not in the first commit:
 * they are read off the presenters' names, beside app.service.ApiService.
 */
interface ApiService {
    @GET("ugc/follows")
    fun getConcernList(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("ugc/skin_info")
    @FormUrlEncoded
    fun submitSkinInfo(@Field(value = "data") data: String): Call<BaseResponse>

    @POST("ugc/videos")
    @FormUrlEncoded
    fun submitVideoInfo(@Field(value = "data") data: String): Call<BaseResponse>
}
