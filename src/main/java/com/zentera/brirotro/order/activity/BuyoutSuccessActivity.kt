/*
 * Shows an order's payment-success screen from the order number, amount and message in the
 * launching intent. When the intent's "function" extra is 2, ShareElementPresenter fetches share
 * elements, and getElementSuccess uses them to fill the share button and description. Tapping
 * share passes the stored shareBean to ShareUtils for WXTimeline. The result comes back as a
 * ShareResultBean over EventBus, which is registered in initView and unregistered in onDestroy.
 * The first successful share whose button text contains digits shows those digits in a toast and
 * calls PaySharePresenter.payShare.
 */
package com.zentera.brirotro.order.activity

import android.text.TextUtils
import android.view.View
import app.storage.FormatUtils
import com.zentera.common.utils.ShareUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.index.bean.EBHideMsg
import com.zentera.brirotro.order.bean.ShareElementsBean
import order.view.IShareElementView
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean
import kotlinx.android.synthetic.main.order_ac_buyout_success.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.order.presenter.PaySharePresenter
import app.order.presenter.ShareElementPresenter
import java.util.regex.Pattern

 class BuyoutSuccessActivity : BaseActivity(), IShareElementView {
    override fun getElementSuccess(shareElementBean: ShareElementsBean) {
        // The raw button text is kept so onEventLoginSuccess can later pull its digits out.
        shareJiFen=shareElementBean.button
        tvShare.text = shareElementBean.desc
        shareBean = shareElementBean.shareObj
        // TextUtils.isEmpty treats null and empty alike, so either one hides the button; tvShare
        // follows the same rule below.
        if (TextUtils.isEmpty(shareElementBean.button)) {
            btnShare.visibility = View.GONE
        } else {
            btnShare.visibility = View.VISIBLE
            btnShare.text = shareElementBean.button
        }
        if (TextUtils.isEmpty(shareElementBean.desc)) {
            tvShare.visibility = View.GONE
        } else {
            tvShare.visibility = View.VISIBLE
            tvShare.text = shareElementBean.desc
        }
    }

     /**
      * Only the first successful share shows the points toast and calls payShare; later successes
      * get the plain success toast.
      */
     var isFirst = true


    override fun initData() {
    }


    override fun initTitle(): Int {
        return R.string.pay_success
    }

    override fun layoutId(): Int {
        return R.layout.order_ac_buyout_success
    }

    private lateinit var orderNo: String

    lateinit var shareBean: ShareBean


    override fun initView() {
        orderNo = intent.getStringExtra("orderId")
        setPageName("/order/buyoutSuccess/" + orderNo)
        EventBus.getDefault().register(this)
        // A missing "payMoney" extra falls back to 0.0, which is then formatted.
        tvPayMoney.text = FormatUtils.format(intent.getDoubleExtra("payMoney", 0.0))
        tvOrderId.text = String.format(
            getString(R.string.order_id),
            FormatUtils.format(orderNo)
        )
        // Without a "msg" extra, tvMsg keeps the text from the layout.
        if (!TextUtils.isEmpty(intent.getStringExtra("msg"))) {
            tvMsg.text = intent.getStringExtra("msg")
        }
        btnShare.setOnClickListener(this)
        if (intent.getIntExtra("function", 0) == 2) {
            ShareElementPresenter(getMContext(), this)
                .getElement(true, intent.getStringExtra("orderId"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Posts EBHideMsg(1) while this screen is in the foreground, and onPause posts
        // EBHideMsg(0).
        EventBus.getDefault().post(EBHideMsg(1))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EBHideMsg(0))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, HomeActivity is started with argument 3.
        HomeActivity.start(getMContext(), 3)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnShare -> {
                EABuilder(getMContext())
                    .addName("click_share")
                    .submit()
                val resultBean = ShareResultBean()
                resultBean.value = orderNo
                resultBean.type = "orderPayment"
                // success is preset to 0; the handler below treats only a value of 1 as a
                // successful share.
                resultBean.success = 0
                ShareUtils.share(getMContext(), resultBean, shareBean, "WXTimeline")
            }
        }
    }

    /**
     * Stays empty unless getElementSuccess ran, and then no digits can be extracted.
     */
    var shareJiFen = ""
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: ShareResultBean) {
        if (event.success == 1) {
            // keep only the digits of the share button text
            val p = Pattern.compile("[^0-9]")
            val m = p.matcher(shareJiFen)
            // For example, button text "Share +20" gives "20", while text with no digits gives ""
            // and the success branch shows nothing.
            val iFen = m.replaceAll("")

            if (!TextUtils.isEmpty(iFen)) {
                if (isFirst) {
                    isFirst = false
                    ToastUtils.show(
                        getMContext(),
                        String.format(getString(R.string.order_share_success), iFen)
                    )
                    PaySharePresenter(
                        getMContext(),
                        this
                    ).payShare(true, intent.getStringExtra("orderId"))

                } else {
                    ToastUtils.show(getMContext(), getString(R.string.share_success))
                }
            }
        } else {
            // Any success value other than 1 is reported as a share error.
            ToastUtils.show(getMContext(), getString(R.string.share_error))
        }
    }

}
