/*
 * Retrofit endpoints for recommended makeup courses and the beautify report list, both returning
 * an untyped BaseResponse call.
 */
package com.zentera.brirotro.beauty

import com.zentera.brirotro.framework.BaseResponse
import retrofit2.Call
import retrofit2.http.GET

interface BeautyService {
    @GET("makeup_courses/recommend")
    fun getMakeupCourses(): Call<BaseResponse>

    @GET("beautify/list_v2")
    fun getReportOverView(): Call<BaseResponse>
}
