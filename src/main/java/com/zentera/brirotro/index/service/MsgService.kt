package com.zentera.brirotro.index.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import app.mine.presenter.MsgUnreadPresenter
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.mine.bean.MsgBean
import com.zentera.brirotro.mine.bean.MsgListBean
import com.zentera.common.utils.SchemeRouter
import mine.view.IMsgUnreadView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The message reminder, started by the home screen once the app may draw over other apps: every
 * minute it asks for the messages that came since its last answer (MsgUnreadPresenter) and shows
 * the newest at the top of the screen; a tap opens what the message leads to. The app going to the
 * background, and pages that must stay uncovered (payment, bank cards, sign-in), post EBHideMsg(1),
 * which hides the reminder until EBHideMsg(0).
 */
class MsgService : Service(), IMsgUnreadView {
    private val handler = Handler()
    private var hidden = false
    private var latest: MsgBean? = null
    private var msgView: TextView? = null

    private val poll = object : Runnable {
        override fun run() {
            MsgUnreadPresenter(this@MsgService, this@MsgService).getMsgUnread()
            handler.postDelayed(this, 60_000L)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        handler.post(poll)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        removeView()
        super.onDestroy()
    }

    override fun getMsgUnreadSuccess(msgList: MsgListBean) {
        latest = msgList.notifications.firstOrNull() ?: return
        show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHide(event: EBHideMsg) {
        hidden = event.isHide == 1
        if (hidden) removeView() else show()
    }

    private fun show() {
        val msg = latest ?: return
        if (hidden) return
        val view = msgView ?: TextView(this).also {
            it.setBackgroundColor(Color.parseColor("#E6333333"))
            it.setTextColor(Color.WHITE)
            it.setPadding(32, 24, 32, 24)
            @Suppress("DEPRECATION")
            val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            val params = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
            params.gravity = Gravity.TOP
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(it, params)
            msgView = it
        }
        view.text = msg.msg
        view.setOnClickListener {
            latest = null
            removeView()
            SchemeRouter.navigate(this, msg.toPushBean())
        }
    }

    private fun removeView() {
        msgView?.let { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it) }
        msgView = null
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun dataError(apiName: String, msg: String?) {}
}
