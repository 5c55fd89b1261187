/*
 * Config for the lower-right home button, which can turn its jump target into a PushBean.
 */
package com.zentera.brirotro.index.bean

import com.zentera.brirotro.push.PushBean

class ButtonItemBean(
        val isShow: Int,
        //背景图标
        val pic: String,
        //跳转目标
        val target: String,
        val param: String,
        //跳转类型
        private val targetType: Int
){
    /**
     * targetType becomes the push type, target the url, and param is copied as is; isShow and pic
     * are not carried over.
     */
    fun toPush():PushBean{
        val bean = PushBean()
        with(bean){
            type = targetType
            param = this@ButtonItemBean.param
            url = target
        }
        return bean
    }
}
