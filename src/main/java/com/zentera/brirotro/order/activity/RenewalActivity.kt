/*
 * Lets the user extend a rental order by picking a last day on a calendar, paying for those days
 * through Pingpp and then polling the server for the outcome. initData asks RenewalInfoPresenter
 * for the order's renewal info, and getRenewalInfoSuccess stores it and sets up the calendar. Each
 * valid day click sets mRenewalDay and the price shown on the pay button. The button opens a
 * PayMethodDialog, and a chosen method requests a charge, whose result getRenewalChargeSuccess
 * hands to Pingpp. A "success" result in onActivityResult starts polling, which payResultUnknown
 * repeats for about five seconds.
 */
package com.zentera.brirotro.order.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.pingplusplus.android.Pingpp
import app.storage.ToastUtils
import com.zentera.common.view.PayMethodDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.order.bean.RenewalChargeBean
import com.zentera.brirotro.order.bean.RenewalInfoBean
import app.order.presenter.RenewalChargePresenter
import app.order.presenter.RenewalInfoPresenter
import app.order.presenter.RenewalPayResultPresenter
import com.zentera.brirotro.order.view.IRenewalChargeView
import order.view.IRenewalInfoView
import order.view.IRenewalPayResultView
import kotlinx.android.synthetic.main.order_renewal_ac.*
import java.util.ArrayList

class RenewalActivity : BaseActivity(), IRenewalInfoView, IRenewalChargeView, IRenewalPayResultView {
    override fun initTitle(): Int {
        return R.string.sure_renewal
    }

    private var mRenewalInfo: RenewalInfoBean? = null
    private var mRenewalDay: Int = 0
    private lateinit var orderNo: String
    private var mPayDialog: PayMethodDialog? = null
    private lateinit var mRenewalResultPresenter: RenewalPayResultPresenter
    private lateinit var mRenewalOrderNo: String
    /**
     * Set when polling starts; payResultUnknown measures its five-second window from this value.
     */
    private var startRequestTime: Long = 0

    /**
     * Price per day, 10000 if the intent has no "price"; the total is always mRenewalDay * mPrice,
     * e.g. 4 days gives 40000.
     */
    private var mPrice = 10000

    override fun layoutId(): Int {
        return R.layout.order_renewal_ac
    }

    override fun initView() {
        mPrice = intent.getIntExtra("price", 10000)
        orderNo = intent.getStringExtra("orderId")
        pageName = "/order/renewal/$orderNo"

        btnPay.setOnClickListener(this)
        // One day in milliseconds (86,400,000), used to turn calendar offsets into timestamps.
        val oneDay: Long = 24 * 60 * 60 * 1000
        calendarView.setDayClickListener { position ->
            //点击之后的日期

            //回调拿到点击的日期position
            EABuilder(mContext)
                    .addName("select_calendar")
                    .submit()

            // The offset is measured from the calendar's current position, so only that day or
            // later counts, and only once the renewal info has loaded.
            if (position - calendarView.getCalendarCurrentPosition() >= 0 && mRenewalInfo != null) {
                /**
                 * 保险结束时间在maxTime之前，出现在日历上
                 * serverTime - oneday <= daySelected , maxEndTimeStamp >= daySelected
                 */
                val maxEndTimeStamp = mRenewalInfo!!.getLatestRentEndTimestamp()
                // Offset 0 maps to rent end plus one day, which matches the calendar start set in
                // getRenewalInfoSuccess; offset 3 maps to rent end plus four days.
                val daySelected = mRenewalInfo!!.rentEndTimestamp + oneDay * (position - calendarView.getCalendarCurrentPosition() + 1)
                val todayLimitTimeStamp = mRenewalInfo!!.serverTimestamp - oneDay
                // The day must be no earlier than one day before server time and no later than the
                // latest allowed end; other clicks leave the current selection as it is.
                if (todayLimitTimeStamp <= daySelected && maxEndTimeStamp >= daySelected) {
                    // Removes the previous selection's marks before the new range is drawn.
                    calendarView.clearMarks()
                    // 例如和今天相聚的日子是4天，就把前面的3天标记为hasNothing
                    calendarView.markRange(0, position - calendarView.getCalendarCurrentPosition() - 1, R.drawable.calendar_red_circle)
                    // 例如点了4天后，则假设今天是3月22日，那么今天至3月29日，都是红底白字
                    calendarView.markDay(position - calendarView.getCalendarCurrentPosition(), R.drawable.calendar_red_circle, getString(R.string.order_return))
                    calendarView.refresh()

                    // Days are counted inclusively, so offset 3 means 4 renewal days.
                    mRenewalDay = position - calendarView.getCalendarCurrentPosition() + 1
                    tvDay.setText(String.format(getString(R.string.renewal_day), mRenewalDay))
                    btnPay.text = getString(R.string.go_pay) + " ¥ " + mRenewalDay * mPrice
                    btnPay.isEnabled = true

                }
            }

        }
    }

    override fun initData() {
        RenewalInfoPresenter(mContext, this)
                .getPayMethod(true, orderNo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only Pingpp's payment request with RESULT_OK is handled; other results are ignored here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            val result = data?.extras?.getString("pay_result")
            /**
             * 成功还需在后台向请求支付结果，此处不作为凭证
             * "success" - 支付成功
             * "fail"    - 支付失败
             * "cancel"  - 取消支付
             * "invalid" - 支付插件未安装
             */
            if (result != null)
                // Each of the four known values returns early; any other value falls through to
                // the error-message display below.
                when (result) {
                    "success" -> {
                        // Stored in a field because payResultUnknown calls it again while polling.
                        mRenewalResultPresenter = RenewalPayResultPresenter(mContext, this)
                        mRenewalResultPresenter.getPayResult(true, mRenewalOrderNo)
                        startRequestTime = System.currentTimeMillis()
                        return
                    }
                    "fail" -> {
                        ToastUtils.show(mContext, getString(R.string.pay_fail))
                        return
                    }
                    "cancel" -> {
                        ToastUtils.show(mContext, getString(R.string.pay_cancel))
                        return
                    }
                    "invalid" -> {
                        ToastUtils.show(mContext, R.string.pay_invalid)
                        return
                    }
                }

            val errMsg = data?.extras?.getString("error_msg")
            val extraMsg = data?.extras?.getString("extra_msg")
            // The toast shows only if at least one of the two messages is non-empty, with extraMsg
            // placed first.
            if (!TextUtils.isEmpty(errMsg.orEmpty() + extraMsg.orEmpty())) {
                ToastUtils.show(mContext, extraMsg.orEmpty() + errMsg.orEmpty())
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnPay -> {
                EABuilder(mContext)
                        .addName("click_pay")
                        .submit()

                // The dialog is built once; picking a method dismisses it and requests a charge
                // for this order with that method and the day count as a string.
                if (mPayDialog == null) {
                    mPayDialog = PayMethodDialog(mContext)
                    mPayDialog!!.payMethodSelectListener = {
                        mPayDialog!!.dismiss()
                        RenewalChargePresenter(mContext, this)
                                .getRenewalCharge(true, orderNo, it, mRenewalDay.toString())
                    }
                    // updatePayMethod dereferences mRenewalInfo with !!, so this path depends on
                    // the renewal info having loaded.
                    updatePayMethod()
                } else
                    updatePayMethod()
            }
        }
    }

    override fun getRenewalInfoSuccess(renewalInfoBean: RenewalInfoBean) {
        this.mRenewalInfo = renewalInfoBean
        val oneDay: Long = 24 * 60 * 60 * 1000
        // The calendar starts on the day after the rent ends and cannot go past the latest allowed
        // end; the pay button stays disabled until days are chosen.
        calendarView.setCurrentTime(renewalInfoBean.getRentEndTimestamp() + oneDay)
        calendarView.setEnableEndTime(renewalInfoBean.getLatestRentEndTimestamp())
        tvAmount.text = String.format(getString(R.string.money), mPrice)
        tvDay.text = getString(R.string.everyDay)

        btnPay.text = getString(R.string.go_pay)
        btnPay.isEnabled = false
        // If the rent already ended before server time, the overdue days are preselected: with 2.5
        // days elapsed, gapTime is 2, indexes 0..1 are marked, and the return label goes on index
        // 1.
        if (renewalInfoBean.getRentEndTimestamp() < renewalInfoBean.getServerTimestamp()) {
            val gapTime: Long = (renewalInfoBean.getServerTimestamp() - renewalInfoBean.getRentEndTimestamp()) / oneDay

            calendarView.markRange(0, gapTime.toInt() - 1, R.drawable.calendar_red_circle)
            // 例如点了4天后，则假设今天是3月22日，那么今天至3月29日，都是红底白字
            calendarView.markDay(gapTime.toInt() - 1, R.drawable.calendar_red_circle, getString(R.string.order_return))
            calendarView.refresh()
            mRenewalDay = gapTime.toInt()
            tvDay.text = String.format(getString(R.string.renewal_day), mRenewalDay)
            btnPay.text = getString(R.string.go_pay) + " ¥ " + mRenewalDay * mPrice

            btnPay.isEnabled = true
        }

    }

    override fun getRenewalChargeSuccess(renewalChargeBean: RenewalChargeBean) {
        // Kept so that the result queries after payment refer to this renewal order.
        mRenewalOrderNo = renewalChargeBean.getRenewalOrderNo()
        Pingpp.createPayment(mContext, renewalChargeBean.getCharge())
    }

    override fun renewalSuccess(msg: String) {
        val intent = Intent(mContext, RenewalSuccessActivity::class.java)
        intent.putExtra("tip", msg)
        startActivity(intent)
    }

    override fun paySuccess(msg: String) {
        val intent = Intent(mContext, RenewalSuccessActivity::class.java)
        intent.putExtra("tip", msg)
        startActivity(intent)
    }

    override fun payResultUnknown() {
        // Asks again while less than 5000 ms have passed since startRequestTime; after that it
        // gives up and opens HomeActivity with 3.
        if (System.currentTimeMillis() - startRequestTime < 5000) //轮询五秒
            mRenewalResultPresenter.getPayResult(true, mRenewalOrderNo)
        else
            HomeActivity.start(mContext, 3)
    }

    /**
     * The order is already renewed, so the message is shown and the user returns home.
     */
    override fun hasRenewal(msg: String) {
        ToastUtils.show(mContext, msg)
        HomeActivity.start(mContext, 3)
    }

    private fun updatePayMethod() {
        // A copy is used so that removing a method does not change the list stored in
        // mRenewalInfo.
        val localList = (mRenewalInfo!!.paymentMethods.clone()) as ArrayList<String>
        // Account balance is offered only when it covers the total, e.g. a total of 40000 against
        // a balance of 30000 removes it.
        if (mRenewalDay * mPrice > mRenewalInfo!!.getAccountBalance())//续保的钱大于账户余额
            localList.remove("account_balance")

        mPayDialog?.updatePayMethod(localList)
        mPayDialog?.show()
    }
}
