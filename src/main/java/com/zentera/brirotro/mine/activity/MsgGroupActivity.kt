/*
 * Lists a message group from the "msg" extra in a RecyclerView and gives the adapter the "msgTime"
 * extra as service time, defaulting to now in seconds. Tapping an item reports it as read through
 * MsgMarkReadPresenter, sets its isRead flag, bumps the group's isAllRead counter and refreshes
 * the row. It then logs a select_msg event and routes to the message's scheme target with that
 * event's refer. The title-right label marks all messages read and reports their comma-joined ids.
 * The MsgTime is changed in place and returned in onBackPressed, so the caller receives the
 * updated read state.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import ad.MsgGroupAdapter
import com.zentera.brirotro.mine.bean.MsgTime
import com.zentera.brirotro.mine.presenter.MsgMarkReadPresenter
import com.zentera.brirotro.mine.presenter.MyUGCPresenter
import kotlinx.android.synthetic.main.mine_msg_group_ac.*

class MsgGroupActivity : BaseActivity() {

    private lateinit var adapter: MsgGroupAdapter

    private var timeMsg: MsgTime? = null

    private lateinit var msgMarkReadPresenter: MsgMarkReadPresenter

    override fun initData() {
        msgMarkReadPresenter = MsgMarkReadPresenter(mContext)
    }

    override fun layoutId(): Int {
        return R.layout.mine_msg_group_ac
    }

    override fun initView() {
        timeMsg = intent.getSerializableExtra("msg") as MsgTime?
        val msgTime = intent.getLongExtra("msgTime", System.currentTimeMillis() / 1000)

        if (timeMsg != null) {
            recyMsg.layoutManager = LinearLayoutManager(mContext)
            adapter = MsgGroupAdapter()
            adapter.setMsgTime(timeMsg)
            adapter.setServiceTime(msgTime)
            recyMsg.adapter = adapter

            // The title is the part of the group type before the first '-', so "System-Notice"
            // gives "System".
            tvTitle.text = timeMsg!!.msgGroup.type.split("-")[0]

            tvTitleRight.text = getString(R.string.all_set_read)
            tvTitleRight.setTextColor(resources.getColor(R.color.blue))
            tvTitleRight.textSize = 13f


            adapter.setItemClickListener { position, _, msgBean ->
                msgMarkReadPresenter.markRead(msgBean.id)
                // The counter only rises for items that were unread before, so tapping a read item
                // again doesn't count it twice.
                val wasRead = msgBean.isRead == 1
                msgBean.isRead = 1
                if (!wasRead) timeMsg!!.msgGroup.isAllRead = timeMsg!!.msgGroup.isAllRead + 1
                adapter.refreshItem(position)

                val eaBuilder1 = EABuilder(mContext).addName("select_msg")
                        .add("msgId", msgBean.id)
                        .submit()

                val pushBean = msgBean.toPushBean()
                pushBean.refer = eaBuilder1.refer
                SchemeRouter.navigate(mContext, pushBean)
            }
        }



        //标一全部已读
        tvTitleRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sb = StringBuffer()
                if (timeMsg != null) {
                    for (msg in timeMsg!!.msgGroup.msgList) {
                        msg.isRead = 1
                        sb.append(msg.id)
                        sb.append(",")
                    }
                    // The trailing comma is removed only when ids were appended, so an empty list
                    // reports an empty string.
                    if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
                    timeMsg!!.msgGroup.isAllRead = timeMsg!!.msgGroup.msgList.size
                }

                adapter.notifyDataSetChanged()
                MyUGCPresenter(mContext).report(sb.toString())
            }
        })
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("msg", timeMsg)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }
}
