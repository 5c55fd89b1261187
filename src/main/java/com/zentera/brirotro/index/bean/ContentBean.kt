/*
 * One home-template content block, with titles, a countdown, product items and redirect data that
 * can be turned into a PushBean.
 */
package com.zentera.brirotro.index.bean

import com.google.gson.Gson
import com.zentera.brirotro.push.PushBean

class ContentBean(
        //模板身份ID
        val id: Int,
        //标题高度
        val titleHeight: Int,
        //内容展现类型
        val contentType: Int,
        //标题展现类型
        val displayType: Int,
        //左标题
        val leftTitle: String,
        //右标题
        val rightTitle: String,
        //重定向类型
        val redirectType: Int,
        val param: String,
        //倒计时
        val countdown: CountdownBean,
        //图片Url、poi等
        val redirectContent: String,
        //商品展现【array】
        val contentDetail: ArrayList<ContentDetailBean>
){
    /**
     * Builds the navigation request from the redirect fields; the push type is always
     * redirectType.
     */
    fun toPushBean():PushBean{
        val bean = PushBean()
        with(bean){
            type = redirectType
            // For type 3, param becomes a JSON map holding only the id, so redirectContent "42"
            // gives {"id":"42"}, the url stays unset and this bean's own param is dropped. For any
            // other type, redirectContent is the url and param is passed through.
            if(redirectType == 3){
                param = HashMap<String,String>().run {
                    put("id",redirectContent)
                    Gson().toJson(this)
                }
            }else{
                url = redirectContent
                param = this@ContentBean.param
            }
        }
        return bean
    }
}
