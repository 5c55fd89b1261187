/*
 * Shows a renewal-success page with a tip text taken from the launching intent's "tip" extra.
 * Tapping the finish button logs a "click_finish" event and then starts HomeActivity with argument
 * 3. The back key starts HomeActivity with argument 3 as well, instead of returning to the
 * previous screen.
 */
package com.zentera.brirotro.order.activity

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity

class RenewalSuccessActivity :BaseActivity(){

    override fun initTitle(): Int = R.string.pay_success

    override fun layoutId(): Int = R.layout.order_renewal_success_ac

    override fun initView() {
        setPageName("/order/renewalSuccess")
        findViewById<TextView>(R.id.tvRenewalTip).text = intent.getStringExtra("tip")
        findViewById<Button>(R.id.btnFinish).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.btnFinish -> {
                EABuilder(mContext).addName("click_finish").submit()
                HomeActivity.start(mContext, 3)
            }
        }
    }

    /**
     * The default back behaviour is replaced: this screen is not simply popped, and HomeActivity
     * is started.
     */
    override fun onBackPressed() {
        HomeActivity.start(mContext, 3)
    }
}
