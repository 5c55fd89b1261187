/*
 * Click handler that flags every message of a MsgTime's group as read and sets the group's
 * isAllRead count to the number of messages.
 */
package com.zentera.brirotro.mine.activity

import android.view.View
import com.zentera.brirotro.mine.bean.MsgTime

internal class MarkAllReadClickListener(private val time: MsgTime) : View.OnClickListener {

    override fun onClick(view: View?) {

        val sb = StringBuffer()
        for (msg in time.msgGroup.msgList) {
            msg.isRead = 1
            sb.append(msg.id)
            sb.append(",")
        }
        sb.deleteCharAt(sb.length - 1)
        time.msgGroup.isAllRead = time.msgGroup.msgList.size
    }
}
