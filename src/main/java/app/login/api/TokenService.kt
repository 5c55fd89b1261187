/*
 * Retrofit GET to brirotro_token carrying the access token in a header and mid as a query
 * parameter; a null mid is left out of the URL.
 */
package app.login.api

import com.zentera.brirotro.framework.MTBaseResponse
import com.zentera.brirotro.login.bean.MTTokenBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface TokenService {
    /**
     * 刷新 token
     */
    @GET("brirotro_token")
    fun changeToken(@Header("access-token") accessToken: String, @Query("mid") mid: String?): Call<MTBaseResponse<MTTokenBean>>
}
