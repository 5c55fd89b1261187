/*
 * Shows one message group, passed in the "msg" extra as a MsgTime, in an expandable view. Tapping
 * an item toasts that message's text, and the view expands itself 500 ms after the shared-element
 * enter transition ends. A header label shows today, yesterday or a formatted date by comparing
 * the local calendar day of the first message's creation time with the local calendar day of now.
 * The pick-up button leaves through onBackPressed, and the mark-read label uses
 * MarkAllReadClickListener on the same MsgTime.
 */
package com.zentera.brirotro.mine.activity

import android.os.Handler
import android.support.v4.app.SharedElementCallback
import android.view.View
import app.storage.FormatUtils
import com.zentera.common.utils.TimeUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.bean.MsgBean
import com.zentera.brirotro.mine.bean.MsgTime
import kotlinx.android.synthetic.main.msg_ac.*
import java.util.TimeZone

class MsgActivity : BaseActivity() {

    private lateinit var msgList: ArrayList<MsgBean>

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.msg_ac
    }

    override fun initView() {

        val msgTime = intent.getSerializableExtra("msg") as MsgTime
        this.msgList = msgTime.msgGroup.msgList


        msgExpandView.setItemClickListener { position, _ ->
            ToastUtils.show(mContext, msgList[position].msg)
        }

        msgExpandView.setData(msgList)

        setEnterSharedElementCallback(object:SharedElementCallback(){
            override fun onSharedElementEnd(sharedElementNames: MutableList<String>?, sharedElements: MutableList<View>?, sharedElementSnapshots: MutableList<View>?) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)

                Handler().postDelayed({
                    msgExpandView.expand()
                },500)
            }
        })

        btnPickUp.setOnClickListener(this)

        // Requires a non-empty list; creationTimestamp is in seconds, the same unit as t2 below.
        val createTs = msgList[0].creationTimestamp

        val t2 = System.currentTimeMillis()/1000

        // Counts calendar days in the local time zone between the message and now.
        val sub = localDay(t2) - localDay(createTs.toLong())

        if(sub ==0L)
            tvTime.text = getString(R.string.today)
        else if(sub == 1L){
            tvTime.text = getString(R.string.yesterday)
        }else{

            // The seconds are multiplied by 1000 because the formatter is given milliseconds.
            val date = FormatUtils.format(createTs * 1000, "yyyy年MM月dd日")

            tvTime.text = date
        }

        tvMarkRead.setOnClickListener(MarkAllReadClickListener(msgTime))
    }

    private fun localDay(ts: Long): Long {
        val ms = ts * 1000
        // Adding the zone offset before dividing by one day puts the day break at local midnight.
        // For example, in UTC+8, 23:00 UTC becomes 07:00 local time on the next day.
        return (ms + TimeZone.getDefault().getOffset(ms)) / (24 * 3600 * 1000L)
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when(v.id){
            R.id.btnPickUp -> onBackPressed()
        }
    }
}
