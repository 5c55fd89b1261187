package com.zentera.brirotro.order.activity

import app.storage.FormatUtils
import app.storage.ToastUtils
import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import app.order.presenter.OrderCalendarPresenter
import app.order.presenter.OrderCancelTipPresenter
import app.order.presenter.OrderPreViewPresenter
import app.order.presenter.OrderSubmitPresenter
import app.storage.SPUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.bean.DialogShowBean
import com.zentera.brirotro.mine.activity.AddressListActivity
import com.zentera.brirotro.mine.activity.CouponsActivity
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.mine.bean.AddressBean
import com.zentera.brirotro.order.bean.CalendarPreviewBean
import com.zentera.brirotro.order.bean.ConfirmOrderBean
import com.zentera.brirotro.order.bean.SubmitOrderSuccessRespBean
import com.zentera.brirotro.order.view.IOrderPreView
import com.zentera.brirotro.order.view.IOrderSubmitView
import com.zentera.brirotro.product.bean.OrderPreviewSubmitBean
import kotlinx.android.synthetic.main.order_confirm_ac.*
import order.view.IOrderCalendarView
import order.view.IOrderCancelTipView

/**
 * 确认订单: opened by ProductDetailsActivity with the server's order preview ("orderMoney") and the
 * product. Rental days, insurance, freight payment, coupon and address may be changed here, each one
 * asking the server for a new preview; submitting creates the order and opens its payment.
 */
class ConfirmOrderActivity : BaseActivity(), IOrderPreView, IOrderSubmitView, IOrderCalendarView, IOrderCancelTipView {

    companion object {
        private const val REQUEST_POSTAGE = 10331
        private const val REQUEST_ADDRESS = 10332
    }

    private lateinit var productId: String
    private lateinit var preview: ConfirmOrderBean
    private lateinit var submitBean: OrderPreviewSubmitBean

    override fun layoutId(): Int = R.layout.order_confirm_ac

    override fun initTitle(): Int = R.string.confirm_order

    override fun initView() {
        setPageName("/order/confirm")
        productId = intent.getStringExtra("productId")
        submitBean = OrderPreviewSubmitBean(productId)
        submitBean.btnTitle = intent.getStringExtra("btnText")
        tvProductName.text = intent.getStringExtra("productName")
        ImageLoadUtils.display(ivProduct, intent.getStringExtra("productImg"))
        if (!TextUtils.isEmpty(submitBean.btnTitle)) btnSubmit.text = submitBean.btnTitle
        llAddress.setOnClickListener(this)
        llPostage.setOnClickListener(this)
        llCoupon.setOnClickListener(this)
        cbInsurance.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
    }

    override fun initData() {
        fillPage(intent.getSerializableExtra("orderMoney") as ConfirmOrderBean)
        OrderCancelTipPresenter(mContext, this).getOrderCancelTip(false, productId)
    }

    /**
     * Shows a preview and takes its choices as the ones the order is submitted with.
     */
    private fun fillPage(bean: ConfirmOrderBean) {
        preview = bean
        submitBean.duration = bean.duration
        submitBean.isBuyInsurance = bean.isBuyInsurance
        submitBean.postagePaymentMethod = bean.postagePaymentMethod
        submitBean.couponId = bean.couponId
        tvAmount.text = FormatUtils.formatMoney(bean.orderAmount)
        val address = bean.receiverInfo
        if (address == null) {
            tvReceiver.setText(R.string.add_receive_address)
            tvAddress.text = ""
        } else {
            submitBean.receiverInfoId = address.id.toString()
            tvReceiver.text = "${address.receiverName} ${address.receiverMobile}"
            tvAddress.text = address.receiverAddress
            OrderCalendarPresenter(mContext, this).calendarPreview(false, address.id, bean.duration, productId)
        }
        // The listener is set after the preview's day is checked, so filling the page asks for no new preview.
        rgDuration.setOnCheckedChangeListener(null)
        rgDuration.removeAllViews()
        for (days in bean.durations) {
            val radioButton = RadioButton(mContext)
            radioButton.id = days
            radioButton.text = getString(R.string.day_count, days)
            rgDuration.addView(radioButton)
        }
        rgDuration.check(bean.duration)
        rgDuration.setOnCheckedChangeListener { _, checkedId ->
            submitBean.duration = checkedId
            requestPreview()
        }
        cbInsurance.visibility = if (TextUtils.isEmpty(bean.insuranceTitle)) View.GONE else View.VISIBLE
        cbInsurance.text = bean.insuranceTitle
        cbInsurance.isChecked = bean.isBuyInsurance == 1
        tvPostage.text = bean.postageOptions.firstOrNull { it.postagePaymentMethod == bean.postagePaymentMethod }?.title
        tvCoupon.text = bean.couponTitle ?: getString(R.string.no_coupon)
    }

    private fun requestPreview() {
        OrderPreViewPresenter(mContext, this).orderPreview(true, submitBean)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llAddress -> {
                val intent = Intent(mContext, AddressListActivity::class.java)
                intent.putExtra("address", submitBean.receiverInfoId?.toLong() ?: 0L)
                startActivityForResult(intent, REQUEST_ADDRESS)
            }
            R.id.llPostage -> {
                val intent = Intent(mContext, PostageMethodActivity::class.java)
                intent.putParcelableArrayListExtra("postageMethod", preview.postageOptions)
                intent.putExtra("postageMethodDefault", submitBean.postagePaymentMethod)
                startActivityForResult(intent, REQUEST_POSTAGE)
            }
            R.id.llCoupon -> {
                val intent = Intent(mContext, CouponsActivity::class.java)
                intent.putExtra(CouponsActivity.CAN_SELECT, true)
                intent.putExtra(CouponsActivity.COUPON_ID, submitBean.couponId)
                intent.putExtra("productId", productId)
                startActivityForResult(intent, CouponsActivity.REQUEST_CODE_COUPON)
            }
            R.id.cbInsurance -> {
                submitBean.isBuyInsurance = if (cbInsurance.isChecked) 1 else 0
                requestPreview()
            }
            R.id.btnSubmit -> {
                if (preview.receiverInfo == null) {
                    ToastUtils.show(mContext, getString(R.string.empty_receive_address))
                } else {
                    OrderSubmitPresenter(mContext, this).orderSubmit(true, submitBean)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_ADDRESS -> submitBean.receiverInfoId = (data.getSerializableExtra("address") as AddressBean? ?: return).id.toString()
            REQUEST_POSTAGE -> submitBean.postagePaymentMethod = data.getIntExtra("postageMethod", submitBean.postagePaymentMethod)
            CouponsActivity.REQUEST_CODE_COUPON -> submitBean.couponId = data.getStringExtra(CouponsActivity.COUPON_ID)
            else -> return
        }
        requestPreview()
    }

    override fun orderPreViewSuccess(orderPreViewBean: ConfirmOrderBean) {
        fillPage(orderPreViewBean)
    }

    override fun hasDebt() {
        startActivity(Intent(mContext, DebtActivity::class.java))
    }

    override fun needLogin(bindIDCardTip: String?) = showMessage(bindIDCardTip)

    override fun hasOnGoingOrder(msg: String) = showMessage(msg)

    override fun noProduct(msg: String) = showMessage(msg)

    override fun showDialog(dialogShowBean: DialogShowBean) = showMessage(dialogShowBean.title)

    override fun noProductCanReserve(title: String, confirmTitle: String, cancelTitle: String, tip: String) = showMessage(title)

    override fun getCalendarPreviewSuccess(calendarPreviewBean: CalendarPreviewBean) {
        tvRentPeriod.text = getString(R.string.rent_period, calendarPreviewBean.receiveDate, calendarPreviewBean.returnDate)
    }

    override fun riskPrompt(freePledgeTip: String, bindCardTip: String, authTip: String) {
        val tips = listOf(freePledgeTip, bindCardTip, authTip).filter { it.isNotEmpty() }
        tvTips.visibility = if (tips.isEmpty()) View.GONE else View.VISIBLE
        tvTips.text = tips.joinToString("\n")
    }

    override fun orderSubmitted(bean: SubmitOrderSuccessRespBean) {
        saveChoices()
        val intent = Intent(mContext, PayActivity::class.java)
        intent.putExtra("orderId", bean.order.orderNo.toString())
        intent.putExtra("payMoney", bean.order.orderAmount)
        // The server's times are in seconds; the pay page counts down in milliseconds.
        intent.putExtra("expire", (bean.expireTime - bean.currentTime) * 1000)
        intent.putExtra("productId", productId)
        intent.putExtra("SOURCE", 24)
        startActivity(intent)
        finish()
    }

    override fun orderFreeSubmitted(bean: SubmitOrderSuccessRespBean) {
        saveChoices()
        val intent = Intent(mContext, PaySuccessActivity::class.java)
        intent.putExtra("orderId", bean.order.orderNo.toString())
        intent.putExtra("payMoney", 0.0)
        intent.putExtra("function", 2)
        startActivity(intent)
        finish()
    }

    /**
     * The next preview of any product starts from these days and this insurance choice.
     */
    private fun saveChoices() {
        SPUtils.putInt("duration", submitBean.duration)
        SPUtils.putInt("buyInsurance", submitBean.isBuyInsurance)
    }

    /**
     * 403 asks for the identity card number; the order is submitted again with it.
     */
    override fun onStatus403() {
        val input = EditText(mContext)
        input.setHint(R.string.id_card_no)
        AlertDialog.Builder(mContext)
                .setTitle(R.string.id_card_no)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    submitBean.idCardNo = input.text.toString()
                    OrderSubmitPresenter(mContext, this).orderSubmit(true, submitBean)
                }
                .show()
    }

    override fun onStatus409(msg: String?) = showMessage(msg)

    override fun onStatus412(msg: String?) = showMessage(msg)

    override fun onStatus497(code: Int, msg: String?) = showMessage(msg)

    override fun onStatus499(msg: String?) = showMessage(msg)

    private fun showMessage(msg: String?) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.ok) {}.create().show()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
    }
}
