/*
 * Declares the GET call that fetches the luxury center page data.
 */
package app.bag.api

import com.zentera.brirotro.framework.BaseResponse
import app.http.GetRequest
import retrofit2.Call

interface LuxuryApiService {

    @GetRequest(value = "accounts/me_v2/try")
    fun fetchLuxuryCenter(): Call<BaseResponse>

}
