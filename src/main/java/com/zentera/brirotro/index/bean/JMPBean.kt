/*
 * Holds a jump description and maps it onto a PushBean: targetType becomes the type, target the
 * URL, and param is passed unchanged.
 */
package com.zentera.brirotro.index.bean

import com.zentera.brirotro.push.PushBean

class JMPBean(
    val targetType: Int,
    val target: String,
    val param: String
) {
    fun toPushBean(): PushBean {
        return PushBean().apply {
            setType(targetType)
            setParam(this@JMPBean.param)
            setUrl(target)
        }
    }
}
