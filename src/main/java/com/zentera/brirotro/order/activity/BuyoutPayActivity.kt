/*
 * Runs the buyout payment screen for one order. It requests a preview, fills the prices, tips,
 * picture and cost list from it, and only then wires the pay button. A zero buyout price requests
 * a charge with "bonus_point" directly. Any other price opens a payment-method dialog, and the
 * chosen method requests the charge. The charge goes to Pingpp, whose result returns in
 * onActivityResult; on "success" the pay result is queried and re-queried until the first query is
 * five seconds old.
 */
package com.zentera.brirotro.order.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.pingplusplus.android.Pingpp
import app.storage.FormatUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.ImageLoader
import app.storage.ToastUtils
import com.zentera.common.view.PayMethodDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.order.bean.BuyoutPreviewBean
import app.order.presenter.BuyoutChargePresenter
import app.order.presenter.BuyoutPayResultPresenter
import app.order.presenter.BuyoutPrePresenter
import order.view.IBuyoutChargeView
import order.view.IBuyoutPayResultView
import order.view.IBuyoutPreView

import kotlinx.android.synthetic.main.order_buyout_pay_ac.*

//换购支付
class BuyoutPayActivity : BaseActivity(), IBuyoutChargeView, IBuyoutPayResultView, IBuyoutPreView {


    // Set only by getBuyoutChargeSuccess, so it must be assigned before any pay-result query or
    // retry reads it.
    private lateinit var buyoutOrderNo: String
    private lateinit var orderNo: String
    // Assigned by the preview callback, which is also the only place the pay button gets its click
    // listener, so onClick never reads it before it is set.
    private lateinit var buyoutPreviewBean: BuyoutPreviewBean
    // Created only when the buyout price is nonzero, matching the only branch of onClick that
    // shows it.
    private lateinit var payDialog: PayMethodDialog
    // Start of the retry window for unknown pay results, reset each time Pingpp reports success.
    private var startReqTime: Long = 0
    private lateinit var buyoutResultPresenter: BuyoutPayResultPresenter

    override fun layoutId(): Int {
        return R.layout.order_buyout_pay_ac
    }

    override fun initTitle(): Int {
        return R.string.buyout
    }

    override fun initView() {
        // The order id names the analytics page and is sent with every preview and charge request.
        orderNo = intent.getStringExtra("orderId")
        setPageName("/order/buyoutPay/" + orderNo)
        val buyoutPrePresenter = BuyoutPrePresenter(mContext, this)
        // The response arrives in getBuyoutPreViewSuccess, which builds the rest of the screen.
        buyoutPrePresenter.getBuyoutPre(true, orderNo)

        buyoutResultPresenter = BuyoutPayResultPresenter(mContext, this)
    }

    override fun initData() {

    }

    // Created while the activity is constructed, so posted retries run on that thread's looper.
    private val handler = Handler()

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnPay -> {
                EABuilder(mContext).addName("click_pay").submit()
                // Exact comparison with 0.0: a free buyout skips the dialog and is charged as
                // bonus points.
                if (buyoutPreviewBean.buyoutPrice == 0.0) {
                    val presenter = BuyoutChargePresenter(mContext, this)
                    presenter.getPayCharge(true, "bonus_point", orderNo)
                } else {
                    payDialog.show()
                }
            }
        }
    }

    override fun getBuyoutChargeSuccess(buyoutNo: String, charge: String) {
        this.buyoutOrderNo = buyoutNo
        // Pingpp opens its payment page and reports back through onActivityResult with
        // REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(mContext, charge)
    }

    override fun getBuyoutPreViewSuccess(buyoutPreviewBean: BuyoutPreviewBean) {
        this.buyoutPreviewBean = buyoutPreviewBean

        //支付tips
        tvMsg.text = buyoutPreviewBean.payTips

        //换购tips
        tvBuyoutTip.text = buyoutPreviewBean.buyoutTips
        //支付 换购金额
        if (buyoutPreviewBean.originalPrice == 0.0) {
            // An original price of 0.0 hides the struck-through row and shows the buyout price
            // alone.
            linOriginalMoney.visibility = View.GONE
            tvPayMoney.text = FormatUtils.format(buyoutPreviewBean.buyoutPrice)
        } else {
            linOriginalMoney.visibility = View.VISIBLE
            // Assigning flags replaces every existing paint flag with just strike-through and
            // anti-aliasing.
            tvOriginalMoney.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            tvOriginalMoney.text = FormatUtils.format(buyoutPreviewBean.originalPrice)
            tvPayMoney.text = String.format(getString(R.string.now_price_format),
                    FormatUtils.format(buyoutPreviewBean.buyoutPrice))
        }
        // Uses the same zero test as onClick, so the button label and the existence of payDialog
        // always agree with the click branch.
        if (buyoutPreviewBean.buyoutPrice == 0.0) {
            btnPay.setText(R.string.sure_buyout)
        } else {
            btnPay.setText(R.string.go_pay)
            payDialog = PayMethodDialog(mContext)
            // Choosing a method closes the dialog and requests a charge with that method string.
            payDialog.payMethodSelectListener = { payMethod: String ->
                payDialog.dismiss()
                val presenter = BuyoutChargePresenter(mContext, this@BuyoutPayActivity)

                presenter.getPayCharge(true, payMethod, orderNo)
            }
            payDialog.updatePayMethod(buyoutPreviewBean.paymentMethods)
        }
        if (TextUtils.isEmpty(buyoutPreviewBean.pic)) {
            ivPic.visibility = View.GONE
        } else {
            ivPic.visibility = View.VISIBLE
            ImageLoader.display(ivPic, buyoutPreviewBean.pic)
            ImageLoadUtils.display(ivPic, buyoutPreviewBean.pic)
        }
        btnPay.setOnClickListener(this)

        val costes = buyoutPreviewBean.amountList
        // An empty amount list hides the cost view and both divider lines around it.
        if (costes.isEmpty()) {
            costView.visibility = View.GONE
            lineTop.visibility = View.GONE
            lineBottom.visibility = View.GONE
        } else {
            costView.setData(costes)
        }
    }

    override fun buyoutSuccess() {
        // This charge path ends on PaySuccessActivity, while a confirmed pay result ends on
        // BuyoutSuccessActivity.
        val intent = Intent(mContext,
                PaySuccessActivity::class.java)

        intent.putExtra("payMoney", buyoutPreviewBean.buyoutPrice)
        intent.putExtra("orderId", orderNo)
        intent.putExtra("msg", getString(R.string.buyout_success))
        startActivity(intent)
        //跳转成功页面
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            //支付页面返回处理
            if (resultCode == Activity.RESULT_OK) {
                // Pingpp returns its outcome in the extras under pay_result, error_msg and
                // extra_msg.
                val payResult: String? = data?.extras?.getString("pay_result")
                if (payResult != null) {
                    when (payResult) {
                        "success" -> {
                            // Marks the start of the five-second window checked by
                            // buyoutResultUnknown.
                            startReqTime = System.currentTimeMillis()
                            //获取订单支付结果
                            buyoutResultPresenter.getBuyoutPayResult(true, buyoutOrderNo)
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
                }
                // Reached only when pay_result is missing or not one of the four handled values,
                // since each of those returns. For example, extra_msg "x" with no error_msg shows
                // "x".
                val errorMsg: String? = data?.extras?.getString("error_msg")
                val extraMsg: String? = data?.extras?.getString("extra_msg")
                if (!TextUtils.isEmpty(errorMsg) || !TextUtils.isEmpty(extraMsg)) {
                    ToastUtils.show(mContext, (extraMsg ?: "") + (errorMsg ?: ""))
                }
            }
        }
    }

    override fun buyoutResultSuccess() {
        //支付成功
        val intent = Intent(mContext,
                BuyoutSuccessActivity::class.java)

        intent.putExtra("payMoney", buyoutPreviewBean.buyoutPrice)
        intent.putExtra("orderId", this.intent.getStringExtra("orderId"))
        intent.putExtra("msg", getString(R.string.buyout_success))
        startActivity(intent)
        finish()
    }

    override fun buyoutResultUnknown() {
        // Example: the first query at t, an unknown answer at t+3000 ms posts another query; an
        // unknown answer at t+6000 ms opens HomeActivity and closes this screen. Retries are
        // posted without delay, so they follow each response immediately.
        if (System.currentTimeMillis() - startReqTime < 5 * 1000) {
            handler.post { buyoutResultPresenter.getBuyoutPayResult(true, buyoutOrderNo) }
        } else {
            HomeActivity.start(mContext, 3)
            finish()
        }
    }

    override fun onBackPressed() {
        //返回订单详情
        OrderDetailsActivity.start(mContext, orderNo)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)

        if (apiName == "buyoutResult") {
            // Only the result query is retried here, within the same window as an unknown
            // result. Errors from other APIs just show the toast.
            buyoutResultUnknown()
        }
    }
}
