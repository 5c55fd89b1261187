package app.api.discover

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The viewed-video records and the skin info of an evaluation. The paths are not in the first
 * commit: they are read off the presenters' names, beside app.service.ApiService.
 */
interface ApiService {
    @POST("ugc/videos/records")
    @FormUrlEncoded
    fun reportVideoRecord(@Field(value = "data") data: String): Call<BaseResponse>

    @get:GET("ugc/skin_info")
    val skinInfo: Call<BaseResponse>
}
