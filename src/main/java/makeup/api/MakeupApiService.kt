/*
 * Declares the Retrofit endpoints for makeup lists, details, ingredients, licenses, reports,
 * avatar images, comments and wishes, each relative to the Retrofit instance's base URL. Every
 * method returns an unexecuted Call<BaseResponse>, so callers run it themselves, for example
 * through RequestUtils. The response payload stays untyped until a presenter converts it into a
 * model.
 */
package makeup.api

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MakeupApiService {
    //获取妆容列表
    @GET("makeups")
    fun getMakeupList(@Query(value = "data", encoded = true)queryData: String): Call<BaseResponse>

    @GET("beautify/head_list")
    fun getMakeupReport(): Call<BaseResponse>
    //获取产品成分
    @GET("makeups/{id}/ingredients")
    fun getIngredient(@Path("id") skuId: String,
                      @Query(value = "data", encoded = true)queryData: String? = null): Call<BaseResponse>
    //获取换面image
    @GET("learn_makeup/whole_page")
    fun getMakeupAvatar(): Call<BaseResponse>

    //获取妆容详情
    @GET("makeups/{id}")
    fun getMakeupDetail(@Path("id") skuId: String): Call<BaseResponse>

    //评论
    @POST("makeups/{id}/comments")
    @FormUrlEncoded
    fun makeupComment(@Path("id") id: String,
                           @Field("data") formData: String): Call<BaseResponse>

    //遵循期望
    @POST("makeups/{id}/wish")
    fun makeupWish(@Path("id") skuId: String): Call<BaseResponse>
    //遵循过程,执照信息
    @GET("makeups/{id}/licenses")
    fun getMakeupLicense(@Path("id") skuId: String): Call<BaseResponse>

    //获取产品成分详情
    @GET("ingredients/{id}")
    fun getIngredientDetail(@Path("id") id: String): Call<BaseResponse>
}
