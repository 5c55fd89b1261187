/*
 * Shows a paged list of notifications and tracks their read state. Each successful load from
 * MsgPresenter lands in getMsgSuccess. Recent notifications are grouped into day header rows plus
 * per-type group rows in adapter.msgTimeList. Older ones go into adapter.normalMsgList. The click
 * listeners wired in initView use the lateinit presenters, which are assigned only in initData, so
 * they must not fire before initData runs. A group with several messages opens MsgGroupActivity,
 * and its returned MsgTime replaces the matching row in onActivityResult.
 */
package com.zentera.brirotro.mine.activity

import android.content.Intent
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.TimeUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.bean.EBHideMsg
import ad.MsgListAdapter as NewMsgAdapter
import com.zentera.brirotro.mine.bean.MsgGroup
import com.zentera.brirotro.mine.bean.MsgListBean
import com.zentera.brirotro.mine.bean.MsgTime
import com.zentera.brirotro.mine.presenter.MsgMarkReadPresenter
import app.mine.presenter.MsgPresenter
import com.zentera.brirotro.mine.presenter.MyUGCPresenter
import mine.view.IMsgView
import kotlinx.android.synthetic.main.mine_msg_ac.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import com.brirotro.router.Route

@Route(path = "/profile/messageCenter")
class NewMsgActivity : BaseActivity(), IMsgView {

    lateinit var adapter: NewMsgAdapter
    /**
     * Next page to request; it is set to 0 on refresh and advanced only after a successful load,
     * and a load of page 0 clears both adapter lists first.
     */
    var currentPage = 0
    private lateinit var msgPresenter: MsgPresenter
    private lateinit var msgMarkReadPresenter: MsgMarkReadPresenter

    override fun layoutId(): Int {
        return R.layout.mine_msg_ac
    }

    override fun initTitle(): Int {
        return R.string.msg
    }

    @RequiresApi(21)
    override fun initView() {
        pageName = "/profile/messageCenter"
        tvTitleRight.text = getString(R.string.all_set_read)
        tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.blue))
        tvTitleRight.textSize = 13f
        adapter = NewMsgAdapter()
        recyMsg.layoutManager = LinearLayoutManager(mContext)
        recyMsg.adapter = adapter

        recyMsg.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                msgPresenter.getMsg(currentPage)
            }

            override fun onLoadMore() {
                // currentPage already points past the last loaded page, so no increment is needed
                // here.
                msgPresenter.getMsg(currentPage)
            }
        })

        // Marks everything read on the server, then mirrors that locally. For group rows (type 2),
        // isAllRead is set to the message count, so a group of 3 ends with isAllRead = 3.
        tvTitleRight.setOnClickListener {
            MyUGCPresenter(mContext).markAllRead()
            adapter.normalMsgList.forEach {
                it.isRead = 1
            }
            adapter.msgTimeList.forEach {
                if (it.type == 2) {
                    it.msgGroup.msgList.forEach {
                        it.isRead = 1
                    }
                    it.msgGroup.isAllRead = it.msgGroup.msgList.size
                }
            }
            adapter.notifyDataSetChanged()
        }

        // The analytics event is submitted first so its refer value can be copied onto the routed
        // push bean before navigating.
        adapter.itemClickListener = { position, _, data ->
            msgMarkReadPresenter.markRead(data.id)
            data.isRead = 1
            adapter.notifyItemChanged(position)
            val pushBean = EABuilder(mContext)
                    .addName("select_msg")
                    .add("msgId", data.id)
                    .submit()
            val pushBean2 = data.toPushBean()
            pushBean2.refer = pushBean.refer
            SchemeRouter.navigate(mContext, pushBean2)
        }

        adapter.groupClickListener = { position, view, data ->
            if (data.type == 2) {
                // A group with more than one message is opened for result; a single-message group
                // is marked and routed in place.
                if (data.msgGroup.msgList.size > 1) {
                    var intent = Intent(mContext, MsgGroupActivity::class.java)
                    intent.putExtra("msg", data as Serializable)
                    intent.putExtra("msgTime", adapter.serviceTime)
                    startActivityForResult(intent, 10340)
                } else {
                    var msg = data.msgGroup.msgList[0]
                    msgMarkReadPresenter.markRead(msg.id)
                    // isAllRead is increased only when the message was unread, so repeated taps
                    // cannot push the count above the list size.
                    if (msg.isRead == 0) {
                        msg.isRead = 1
                        data.msgGroup.isAllRead++
                    }
                    adapter.notifyItemChanged(position)
                    val pushBean = EABuilder(mContext)
                            .addName("select_msg")
                            .add("msgId", msg.id)
                            .submit()
                    val pushBean2 = data.msgGroup.msgList[0].toPushBean()
                    pushBean2.refer = pushBean.refer
                    SchemeRouter.navigate(mContext, pushBean2)
                }
            }
        }
    }

    override fun initData() {
        msgPresenter = MsgPresenter(mContext, this)
        msgMarkReadPresenter = MsgMarkReadPresenter(mContext)
        msgPresenter.getMsg(currentPage)
    }

    /**
     * Posts 1 on resume and 0 on pause, so the posted value follows whether this screen is in the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The code 10340 must match the one used in startActivityForResult in groupClickListener.
        if (requestCode == 10340) {
            //刷新单个
            val msg  = data?.getSerializableExtra("msg") as MsgTime?
            if (msg != null) {
                // Finds the first row whose group type key equals the returned one and swaps in
                // the returned object; if none matches, nothing is notified.
                var i = 0
                var temp = -1
                while (i < adapter.msgTimeList.size) {
                    if (adapter.msgTimeList[i].msgGroup.type == msg.msgGroup.type) {
                        temp = i
                        adapter.msgTimeList[temp] = msg
                        break
                    }
                    i++
                }
                if (temp != -1) {
                    // The row is notified one past its list index, so list index 3 refreshes
                    // position 4.
                    adapter.notifyItemChanged(temp + 1)
                }
            }
        }
    }

    override fun getMsgSuccess(msgList: MsgListBean) {
        recyMsg.refreshComplete()
        recyMsg.loadMoreComplete()
        // The cutoff is the server time passed through TimeUtils.resetZeroSecond minus 518400 (6 ×
        // 24 × 3600); only notifications created after it are grouped.
        var timeStamp = TimeUtils.resetZeroSecond(msgList.serverTimestamp) - 6 * 24 * 3600
        if (currentPage == 0) {
            adapter.msgTimeList.clear()
            adapter.normalMsgList.clear()
        }
        adapter.serviceTime = msgList.serverTimestamp
        msgList.notifications.forEach {
            if (it.creationTimestamp > timeStamp) {
                var tempTime = TimeUtils.resetZeroSecond(it.creationTimestamp)
                var msgTime = MsgTime(1, tempTime)
                // This relies on MsgTime equality to find an existing header for this tempTime. If
                // one exists, the message joins the group keyed notificationType + "-" + tempTime,
                // or a new group row is appended. Otherwise a header and a group are appended
                // together.
                if (adapter.msgTimeList.contains(msgTime)) {
                    var isAdd = false
                    for (index in 0 until adapter.msgTimeList.size) {
                        var msgTime1 = adapter.msgTimeList[index]
                        if (msgTime1.msgGroup.type == it.notificationType + "-" + tempTime) {
                            msgTime1.msgGroup.msgList.add(it)
                            // isRead is 0 or 1, so isAllRead counts read messages; for example,
                            // messages with isRead 1, 0, 1 give 2.
                            msgTime1.msgGroup.isAllRead = msgTime1.msgGroup.isAllRead + it.isRead
                            isAdd = true
                            break
                        }
                    }
                    if (!isAdd) {
                        var msgGroup = MsgGroup(it.notificationType + "-" + tempTime)
                        msgGroup.msgList.add(it)
                        msgGroup.isAllRead = msgGroup.isAllRead + it.isRead
                        adapter.msgTimeList.add(MsgTime(2, 0, msgGroup))
                    }
                } else {
                    adapter.msgTimeList.add(msgTime)
                    var msgGroup = MsgGroup(it.notificationType + "-" + tempTime)
                    msgGroup.msgList.add(it)
                    msgGroup.isAllRead = msgGroup.isAllRead + it.isRead
                    adapter.msgTimeList.add(MsgTime(2, 0, msgGroup))
                }
            } else {
                if (adapter.normalMsgList.isEmpty()) {
                    adapter.normalMsgList.add(it)
                }
                adapter.normalMsgList.add(it)
            }
        }
        adapter.notifyDataSetChanged()
        // The page advances once per successful response, whatever the notifications contained.
        currentPage++
    }

    /**
     * On failure only the spinners are stopped; currentPage is unchanged, so the next refresh or
     * load-more retries the same page.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        recyMsg.refreshComplete()
        recyMsg.loadMoreComplete()
    }
}
