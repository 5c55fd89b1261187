/*
 * Shows a cancellation message taken from the launching intent, and sends the user on to
 * ProductDetailsActivity for the same productId. This happens through either the on-screen button
 * or system back.
 */
package com.zentera.brirotro.order.activity

import android.content.Intent
import android.view.View

import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.product.activity.ProductDetailsActivity

import kotlinx.android.synthetic.main.order_ac_order_cancel.*

class OrderCancelActivity : BaseActivity() {
    override fun initTitle(): Int = R.string.order_cancel

    override fun initView() {
        setPageName("/order/orderCancel")
        tvMsg.text = intent.getStringExtra("msg")
        btnBack.setOnClickListener(this)

        // A missing SOURCE extra gives -1 and keeps the default button label. Only 25 switches the
        // label to the submit-again text.
        var source = intent.getIntExtra("SOURCE", -1)
        if (source == 25) {
            btnBack.text = getString(R.string.submit_order_again)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnBack -> onBackPressed()
        }
    }

    // The button and system back both end up here. So leaving this screen finishes it and opens
    // product details with SOURCE 26 and the productId received by this screen.
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(mContext, ProductDetailsActivity::class.java)
        intent.putExtra("productId", this.intent.getStringExtra("productId"))
        intent.putExtra("SOURCE", 26)
        startActivity(intent)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.order_ac_order_cancel
    }

}
