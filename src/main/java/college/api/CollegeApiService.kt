/*
 * Retrofit endpoints for the college category tree and the paged article list.
 */
package college.api

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CollegeApiService {

    @GET("articles/categories/tree")
    fun getCategoryTree(): Call<BaseResponse>

    /**
     * Callers pass data already URL-encoded, and Retrofit leaves it unchanged.
     */
    @GET("articles/list_v2")
    fun getArticleList(@Query(value = "data", encoded = true) data: String): Call<BaseResponse>
}
