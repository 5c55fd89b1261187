package app.login.api

import com.zentera.brirotro.framework.MTBaseResponse
import com.zentera.brirotro.login.bean.MTTokenBean
import no.f_2
import no.i_2
import no.t_2
import retrofit2.Call

/**
 * accessToken is required, while mid is nullable and may be passed as null.
 */
interface TokenService {
    /**
     * 刷新 token
     */
    @f_2(a = "brirotro_token")
    fun changeToken(@i_2(a = "access-token") accessToken: String, @t_2(a = "mid") mid: String?): Call<MTBaseResponse<MTTokenBean>>
}
