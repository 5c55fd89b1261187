package app.ad.api

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The ad endpoints: the pictures to preload, and impression/click reports ({"list":[AdReportBean]}).
 */
interface AdApiService {
    @GET("ads/cache")
    fun getAdCache(): Call<BaseResponse>

    @POST("ads/report")
    @FormUrlEncoded
    fun reportAd(@Field(value = "data") data: String): Call<BaseResponse>
}
