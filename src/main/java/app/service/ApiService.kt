package app.service

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The flower/water rewards, withdrawal and the evaluation (UGC) endpoints that the redeem and
 * discover presenters call. The paths are not in the first commit: they are read off the
 * presenters' and beans' names, in the style of app.api.ApiService (a URL-encoded JSON "data"
 * query for reads, a "data" form field for writes, POST/DELETE for like and unlike).
 */
interface ApiService {
    @GET("accounts/me/flower")
    fun getPrimaryBalance(): Call<BaseResponse>

    @GET("accounts/me/water")
    fun getSecondaryBalance(): Call<BaseResponse>

    @GET("accounts/me/flower/logs")
    fun getPrimaryRecord(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("accounts/me/water/logs")
    fun getSecondaryRecord(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("flower_redeem/withdraw_info")
    fun getWithdrawInfo(): Call<BaseResponse>

    @GET("flower_redeem/withdraw_records")
    fun getWithdrawRecord(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("ugc/videos")
    fun getVideoList(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("ugc/videos/{videoId}")
    fun getVideo(@Path(value = "videoId") videoId: String): Call<BaseResponse>

    @GET("ugc/videos_like")
    fun getLikeVideos(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("ugc/mine")
    fun getMyUGC(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("ugc/images")
    fun getEvaluateImageList(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @GET("ugc/relate_products")
    fun searchRelateProduct(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>

    @POST("ugc/{id}/like")
    fun likeEvaluate(@Path(value = "id") id: Long): Call<BaseResponse>

    @DELETE("ugc/{id}/like")
    fun dislikeEvaluate(@Path(value = "id") id: Long): Call<BaseResponse>

    @GET("ugc/videos/{id}/share")
    fun getVideoShareInfo(@Path(value = "id") id: Long): Call<BaseResponse>

    @POST("ugc/videos/{id}/share")
    @FormUrlEncoded
    fun videoShareReport(@Path(value = "id") id: String, @Field(value = "data") data: String): Call<BaseResponse>

    @POST("ugc/videos/report")
    @FormUrlEncoded
    fun videoReport(@Field(value = "data") data: String): Call<BaseResponse>

    @POST("ugc/users/{transId}/follow")
    @FormUrlEncoded
    fun concern(@Path(value = "transId") transId: String, @Field(value = "data") data: String): Call<BaseResponse>

    @POST("group_red_bag/share")
    fun reportShare(): Call<BaseResponse>
}
