/*
 * Shows a withdrawal success screen with a button that sends the user to the system notification
 * settings. The button appears only while notifications are off. When this activity gets a result
 * for NotificationUtils.REQUEST_CODE, it checks the setting again and hides the button once
 * notifications are on.
 */
package com.zentera.brirotro.redeem.activity

import android.content.Intent
import android.view.View
import com.zentera.common.utils.NotificationUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.redeem_withdraw_success_ac.*
import app.storage.ToastUtils

class WithdrawSuccessActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.redeem_withdraw_success_ac
    }

 	override fun initTitle(): Int {
    return R.string.withdraw_wx
    }

    override fun initData() {
    }


    override fun initView() {
        // Visibility is decided once here, when the view is built; after that, only the
        // onActivityResult check below can hide the button.
        btnNotify.visibility = if (NotificationUtils.isNotificationEnabled(mContext)) View.GONE else View.VISIBLE
        btnNotify.setOnClickListener {
            ToastUtils.showToast("请在此页面设置 允许推送")
            NotificationUtils.openNotificationSettings(mContext)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored and the enabled state is read again, so a user who leaves
        // settings without allowing push still sees the button.
        if (requestCode == NotificationUtils.REQUEST_CODE &&
                NotificationUtils.isNotificationEnabled(mContext)) {
            ToastUtils.showToast(R.string.withdraw_push_set_success)
            btnNotify.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
