/*
 * Lets the user type a coupon code and activate it. A tap on the button logs an analytics event;
 * an empty field shows an error tip under the input instead of sending a request. Otherwise a
 * presenter is given the code and this activity as its view, and the outcome comes back through
 * activeFailure, activeSuccess or dataError. On success the activity returns RESULT_OK and closes,
 * which CouponsActivity uses to reload its unused list.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import app.mine.presenter.CouponActivePresenter
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.EditTextTipView
import com.zentera.common.view.SimpleTextWatcher
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.mine_coupon_active_ac.*
import com.zentera.brirotro.mine.view.ICouponActiveView as CouponActiveView

/**
 * 激活优惠券
 */

class CouponActiveActivity : BaseActivity(), CouponActiveView {

    /**
     * Created in initView, so onDestroy relies on initView having run before it touches this view.
     */
    private lateinit var tipView: EditTextTipView

    override fun layoutId(): Int = R.layout.mine_coupon_active_ac
    override fun initTitle(): Int = R.string.coupon_active

    override fun initView() {
        setPageName("/profile/couponActive")
        tipView = EditTextTipView(mContext)
        btnActive.setOnClickListener {
            EABuilder(mContext)
                    .addName("click_couponActive")
                    .submit()
            // With nothing typed, the red error line shows the exchange_code hint and no request
            // is made.
            if (TextUtils.isEmpty(etCoupon.text)) {
                val tip = getString(R.string.exchange_code)
                tipView.showErrorRedLine(tip, etCoupon)
                return@setOnClickListener
            }
            // A new presenter is built on each tap, and this activity is passed as its view for
            // the callbacks below.
            CouponActivePresenter(mContext, this)
                    .activate(true, etCoupon.text.toString())

        }
        // Any edit hides a showing error tip and puts the field's bottom drawable back to bg_et.
        etCoupon.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                if (tipView.isShowing)
                    tipView.dismiss()
                etCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_et)
            }
        })
    }

    override fun initData() {

    }

    /**
     * The failure message is shown in the same red-line tip used for empty input.
     */
    override fun activeFailure(msg: String) {
        tipView.showErrorRedLine(msg, etCoupon)
    }

    /**
     * Confirming sets RESULT_OK before finish so the caller's onActivityResult sees success.
     */
    override fun activeSuccess(msg: String) {
        AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.ok, {
                    setResult(Activity.RESULT_OK)
                    finish()
                })
                .create3().show()
    }

    /**
     * The base handling runs first, then the message is toasted; msg may be null.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.showToast(mContext, msg)
    }

    /**
     * The tip is dismissed before super.onDestroy so it is not left showing once the activity goes
     * away.
     */
    override fun onDestroy() {
        if (tipView.isShowing)
            tipView.dismiss()
        super.onDestroy()
    }
}
