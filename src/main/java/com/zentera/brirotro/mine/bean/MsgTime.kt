/*
 * Represents a time-sorted parent item of the message list, keyed by type and time.
 */
package com.zentera.brirotro.mine.bean

import java.io.Serializable

/**
 * 根据时间排序的，消息列表父项
 */
class MsgTime(val type: Int, val time: Long,
              val msgGroup: MsgGroup = MsgGroup("")): Serializable {
    override fun equals(other: Any?): Boolean {
        val key = other as? MsgTime ?: return false
        // An empty group compares by type and time; a non-empty one equals only the same instance.
        return if (msgGroup.msgList.isEmpty()) {
            type == key.type && time == key.time
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return 31 * type + time.hashCode()
    }
}
