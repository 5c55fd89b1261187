/*
 * Displays a full-screen notice image whose path arrives in the "image" intent extra, passing the
 * path to two image-loading utilities in turn. The return button just calls onBackPressed, so both
 * ways out set RESULT_OK, finish the activity and slide it out downward. The caller therefore gets
 * OK however the page is closed.
 */
package com.zentera.brirotro.order.activity

import android.app.Activity
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import com.zentera.common.utils.ImageLoader
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity

class ReturnNoticeActivity : BaseActivity(){


    private lateinit var returnNoticePath:String

    /**
     * On API 21 and above, the translucent status flag is cleared and the window draws the system
     * bar background itself in a transparent colour.
     */
    override fun layoutId(): Int {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(mContext,R.color.transparent)
        }
        return R.layout.order_return_notice_ac
    }

    override fun initView() {
        findViewById<Button>(R.id.btnReturn).setOnClickListener { onBackPressed() }
    }

    override fun initData() {
        returnNoticePath = intent.getStringExtra("image")
        ImageLoader.load(findViewById<ImageView>(R.id.ivNotice),returnNoticePath)
        ImageLoadUtils.display(findViewById<ImageView>(R.id.ivNotice),returnNoticePath)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(0,R.anim.slide_bottom_out)
    }
}
