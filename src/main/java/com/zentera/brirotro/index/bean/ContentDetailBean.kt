/*
 * Holds one content detail entry (picture, param and optional products) and turns its redirect
 * settings into a PushBean.
 */
package com.zentera.brirotro.index.bean

import com.google.gson.Gson
import com.zentera.brirotro.push.PushBean

class ContentDetailBean(
    val pic: String,
    private val redirectContent: String,
    private val redirectType: Int,
    val param: String,
    val products: ArrayList<RecommendProductBean.ProductBean>?
) {
    fun toPushBean(): PushBean {
        return PushBean().apply {
            setType(redirectType)
            // For type 3 the content becomes JSON such as {"id":"42"} in param, and no URL is set.
            if (redirectType == 3) {
                setParam(Gson().toJson(hashMapOf<String, String>().apply {
                    put("id", redirectContent)
                }))
            } else {
                setUrl(redirectContent)
                setParam(this@ContentDetailBean.param)
            }
        }
    }
}
