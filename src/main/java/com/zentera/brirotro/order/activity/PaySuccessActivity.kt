/*
 * Shows the screen after an order is paid, or after a zero-amount exchange. It offers a switch to
 * turn on notifications and a share button whose content is loaded by ShareElementPresenter.
 * initView reads the intent extras and may start the element request, and initData checks
 * notification permission and may show a reminder dialog. getElementSuccess fills the share views,
 * while notifyDialogStatus and shareElementBean hold back the share popup until the reminder
 * dialog has been answered. Share outcomes come back as ShareResultBean events delivered through
 * EventBus on the main thread.
 */
package com.zentera.brirotro.order.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import app.order.presenter.PaySharePresenter
import app.order.presenter.ShareElementPresenter
import app.storage.SPUtils
import app.storage.ToastUtils

import app.storage.FormatUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.NotificationUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.ShareUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.PopupDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.order.bean.ShareElementsBean
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean

import kotlinx.android.synthetic.main.order_ac_pay_success.*

import order.view.IShareElementView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaySuccessActivity : BaseActivity(), IShareElementView {
    //发货提醒Dialog状态0：初始状态 1：为显示 2：提示过一遍
    private var notifyDialogStatus = 0
    private lateinit var mOrderId: String
    /**
     * Only the first successful share, and only when shareToast is non-empty, reports to
     * PaySharePresenter.
     */
    private var isFirst = true
    /**
     * Assigned only in getElementSuccess; the btnShare click handler reads it.
     */
    private lateinit var shareBean: ShareBean
    //获取元素相关
    private var shareElementBean: ShareElementsBean? = null
    private var shareJiFen: String = ""        //分享积分获取（按钮）
    private var shareToast: String = ""        //分享积分获取（toast）

    override fun initView() {
        mOrderId = intent.getStringExtra("orderId")

        pageName = "/order/paySuccess/" + mOrderId

        // Registered here and unregistered in onDestroy, so share results reach
        // onEventShareSuccess while this activity exists.
        EventBus.getDefault().register(this)

        val payMoney = intent.getDoubleExtra("payMoney", 0.0)
        // A missing extra defaults to 0.0, so a call without payMoney is treated as an exchange
        // and the amount views are hidden.
        if (payMoney == 0.0) {
            tvTitle.text = getString(R.string.exchange_success)
            tvPaySuccess.text = getString(R.string.exchange_success)
            tvPayMoney.visibility = View.GONE
            tvPayMoneyTxt.visibility = View.GONE
        } else {
            tvTitle.text = this.getString(R.string.pay_success)
            tvPaySuccess.text = this.getString(R.string.pay_success)
            tvPayMoney.visibility = View.VISIBLE
            tvPayMoneyTxt.visibility = View.VISIBLE
            tvPayMoney.text = FormatUtils.formatPrice(payMoney)
        }
        tvOrderId.text = String.format(getString(R.string.order_id), FormatUtils.formatText(mOrderId))


        btnShare.setOnClickListener(this)
        scNotify.setOnClickListener(this)

        // function为2时获取分享相关元素
        if (intent.getIntExtra("function", 0) == 2) {
            val functionKey = intent.getStringExtra("orderId")
            ShareElementPresenter(mContext, this)
                    .getElement(true, functionKey)
        }
    }

    override fun initData() {
        //如果开启了Notification，则需要隐藏
        if (NotificationUtils.isEnabled(mContext)) {
            relNotify.visibility = View.GONE
        } else {
            relNotify.visibility = View.VISIBLE
            tvNotifyTip.text = "跟踪订单信息, 了解物流情况"
            // Elements may not have loaded yet; in that case showSharePopup returns at once
            // because the bean is null.
            showSharePopup(shareElementBean)
            // The "不再提醒" button sets this flag, so after that choice the dialog is never built
            // again.
            if (!SPUtils.getBoolean2("notPromptOpenNotify", false)) {

                val appDialog = AppDialog(mContext)
                appDialog.setTitle("开启发货提醒")
                        .setMsg("跟踪订单信息,了解物流情况")
                        .setPositiveBtn("开启提醒") {
                            NotificationUtils.openSettings(mContext)
                            showSharePopup(shareElementBean)
                        }
                        .setNegativeBtn("不再提醒") {
                            notifyDialogStatus = 2
                            SPUtils.putBoolean("notPromptOpenNotify", true)
                            showSharePopup(shareElementBean)
                        }
                        .create3().show()
                // Set after show(), so elements that arrive while the dialog is open are stored
                // and not popped up over it.
                notifyDialogStatus = 1
            }
        }
    }

    override fun layoutId(): Int = R.layout.order_ac_pay_success

    override fun onResume() {
        super.onResume()
        // Posts 1 while this screen is in front and 0 when it pauses.
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, opens HomeActivity with argument 3.
        HomeActivity.start(mContext, 3)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from notification settings ends the dialog phase and shows any stored popup.
        // If notifications are still off, the switch is reset to match.
        if (requestCode == NotificationUtils.REQUEST_CODE_NOTIFY) {
            notifyDialogStatus = 2
            showSharePopup(shareElementBean)
            if (NotificationUtils.isEnabled(mContext)) {
                relNotify.visibility = View.GONE
            } else {
                scNotify.isChecked = false
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
        //分享
            btnShare -> {
                EABuilder(mContext).addName("click_share").submit()
                val shareResultBean = ShareResultBean()
                // Marked success 0 before sharing; the result later comes back as a
                // ShareResultBean event.
                shareResultBean.value = intent.getStringExtra("orderId")
                shareResultBean.type = "orderPayment"
                shareResultBean.success = 0
                ShareUtils.share(mContext, shareResultBean, shareBean, "WXTimeline")
            }
        //开启推送
            scNotify -> NotificationUtils.openSettings(mContext)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareSuccess(event: ShareResultBean) {
        // Any value other than 1 shows the error toast.
        if (event.success == 1) {
            if (!TextUtils.isEmpty(shareToast)) {
                // First success: shows the server toast and reports the share for this order id.
                // Repeat successes show the generic message.
                if (isFirst) {
                    isFirst = false
                    ToastUtils.show(shareToast)
                    val payShare = PaySharePresenter(mContext, this)
                    val dp = intent.getStringExtra("orderId")
                    payShare.payShare(true, dp)
                } else {
                    ToastUtils.show(getString(R.string.share_success))
                }
            } else {
                ToastUtils.show(getString(R.string.share_success))
            }
        } else {
            ToastUtils.show(getString(R.string.share_error))
        }
    }

    override fun getElementSuccess(bean: ShareElementsBean) {
        // Stored so the dialog buttons or onActivityResult can show the popup later if it is held
        // back now.
        shareElementBean = bean
        //显示内容
        ImageLoadUtils.display(ivAd, bean.adPic, R.color.transparent)
        ivAd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SchemeRouter.route(mContext, bean.adUrl)
            }
        })
        shareToast = bean.toast
        shareJiFen = bean.button

        tvShare.text = bean.desc
        shareBean = bean.shareObj

        // An empty button text hides the share button completely.
        if (TextUtils.isEmpty(bean.button)) btnShare.visibility = View.GONE
        else {
            btnShare.visibility = View.VISIBLE
            btnShare.text = bean.button
        }
        if (TextUtils.isEmpty(bean.desc)) tvShare.visibility = View.GONE
        else {
            tvShare.visibility = View.VISIBLE
            tvShare.text = bean.desc
        }
        // Status 0 (no dialog) or 2 (dialog answered) shows the popup at once; status 1 leaves it
        // to the dialog handlers.
        if(notifyDialogStatus != 1){
            showSharePopup(bean)
        }
    }


    /**
     * 显示指定的弹窗对象，如果为null则不显示
     */
    private fun showSharePopup(shareElements: ShareElementsBean?) {
        if (shareElements == null) return

        // A bean without a popup still ends up clearing shareElementBean below.
        if (shareElements.popup != null) {
            val popup = PopupDialog(mContext)
            popup.closeListener = ({
                EABuilder(mContext)
                        .addName("click_shareDialog")
                        .submit()
                val push: PushBean = shareElements.popup.toPush()
                // For type 35 the push gets a tag and the dialog stays open; for any other type
                // the dialog closes before routing.
                if (push.type == 35) {
                    push.tag = "orderPaymentImgPopups"
                } else {
                    popup.dismiss2()
                }
                SchemeRouter.route(mContext, push)
            })
            popup.setPicUrl(shareElements.popup.pic)
            popup.show()
        }

        // Clearing this makes later showSharePopup(shareElementBean) calls no-ops, e.g. the
        // dialog's handler followed by onActivityResult.
        shareElementBean = null
    }
}
