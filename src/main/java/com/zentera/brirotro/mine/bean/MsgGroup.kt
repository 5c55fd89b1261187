package com.zentera.brirotro.mine.bean

import java.io.Serializable

/**
 * 同一天同一类型的消息. type is "notificationType-dayTimestamp"; isAllRead counts the read messages,
 * so the group is read when it equals msgList.size.
 */
class MsgGroup(val type: String) : Serializable {
    val msgList: ArrayList<MsgBean> = ArrayList()
    var isAllRead: Int = 0
}
