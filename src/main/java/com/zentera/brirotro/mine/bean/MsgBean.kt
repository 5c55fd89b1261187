/*
 * Holds one message record as a Serializable value and converts it into a PushBean.
 */
package com.zentera.brirotro.mine.bean

import com.zentera.brirotro.push.PushBean

import java.io.Serializable

//消息bean
class MsgBean(val msg: String,
              val param: String,
              val creationTimestamp: Long,
              var isRead: Int,
              val id: Long, val pic: String, val type: Int
               , val notificationType: String
               , val url: String): Serializable {
    /**
     * Only url, type and param are copied over; msg, id, isRead and the rest stay behind.
     */
    fun toPushBean(): PushBean {
        val bean = PushBean()
        bean.url = url
        bean.type = type
        bean.param = param
        return bean
    }
}
