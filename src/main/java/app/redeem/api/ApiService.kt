package app.redeem.api

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Redeeming flowers for a withdrawal and polling its result. The paths are not in the first
 * commit: they are read off the presenters' names, beside app.service.ApiService's
 * flower_redeem endpoints.
 */
interface ApiService {
    @POST("flower_redeem")
    @FormUrlEncoded
    fun redeem(@Field(value = "data") data: String): Call<BaseResponse>

    @GET("flower_redeem/{orderNo}")
    fun redeemResult(@Path(value = "orderNo") orderNo: String): Call<BaseResponse>
}
