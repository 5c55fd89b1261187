/*
 * Holds one ad dialog entry whose equality and hash use only id, and turns it into a PushBean
 * carrying its param, url and type.
 */
package com.zentera.brirotro.index.bean

import com.zentera.brirotro.push.PushBean

class AdDialogBean(val param: String, val id: String, val pic: String, val type: Int, val url: String) {
    override fun equals(other: Any?): Boolean {
        return other is AdDialogBean && id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    fun toPush(): PushBean {
        val pushBean = PushBean()
        pushBean.param = param
        pushBean.url = url
        pushBean.type = type
        return pushBean
    }
}
