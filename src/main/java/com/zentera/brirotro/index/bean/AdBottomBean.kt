package com.zentera.brirotro.index.bean

import com.zentera.brirotro.push.PushBean

/**
 * A bottom broadcast of the home page (GET broadcasts): its text and where a tap leads. Flags are
 * 1 for on.
 */
class AdBottomBean(
        val id: String = "",
        val text: String = "",
        val type: Int = 0,
        val url: String = "",
        val isClickRemove: Int = 0,
        val isShowCloseButton: Int = 0,
        val param: String = ""
) {
    fun toPushBean(): PushBean {
        val bean = PushBean()
        bean.type = type
        bean.url = url
        bean.param = param
        return bean
    }
}
