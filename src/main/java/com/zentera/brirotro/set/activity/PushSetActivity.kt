/*
 * Shows whether the app's system notifications are enabled, along with a tip on how to switch
 * them. The state is read from NotificationUtils while the view is set up.
 */
package com.zentera.brirotro.set.activity

import com.zentera.common.utils.NotificationUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity

import kotlinx.android.synthetic.main.set_ac_push.*
import com.brirotro.router.Route

/**
 * 推送设置
 */
@Route(path = "/set/pushSet")
class PushSetActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.set_ac_push
    }

    override fun initView() {
        setPageName("/set/pushSet")
        // The state is read only here. Nothing in this class reads it again, for example after the
        // user changes it in system settings.
        if (NotificationUtils.isNotificationEnabled(mContext)) {
            tvPush.text = getString(R.string.opened)
            tvPushTip.text = getString(R.string.close_push_tip)
        } else {
            tvPush.text = getString(R.string.closed)
            tvPushTip.text = getString(R.string.open_push_tip)
        }
    }

    override fun initData() {
    }

    override fun initTitle(): Int {
        return R.string.push_set
    }
}
