package com.zentera.brirotro.index.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.presenter.ReportGiftAdClickPresenter
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.bean.GiftAdBean
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter

/**
 * The picture ad a gift box offers (gift ad types 0 and 3; 3 fills the screen): a tap reports the
 * click (ReportGiftAdClickPresenter) and opens the ad's link; the close control leaves.
 */
class GiftAdActivity : BaseActivity() {
    private lateinit var giftAd: GiftAdBean

    override fun layoutId() = R.layout.ad_ssp_dialog_ac

    override fun initView() {
        giftAd = intent.getSerializableExtra("giftAd") as GiftAdBean
        val ivPic = findViewById<ImageView>(R.id.ivPic)
        if (intent.getBooleanExtra("fullScreen", false)) {
            ivPic.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        }
        ImageLoadUtils.display(ivPic, giftAd.pic)
        ivPic.setOnClickListener(this)
        findViewById<View>(R.id.ivClose).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ivPic) {
            ReportGiftAdClickPresenter(mContext, null).reportGiftAdClick(false, giftAd.id)
            SchemeRouter.open(mContext, giftAd.url)
        }
        finish()
    }

    companion object {
        fun start(context: Context, giftAd: GiftAdBean, fullScreen: Boolean = false) {
            context.startActivity(Intent(context, GiftAdActivity::class.java)
                .putExtra("giftAd", giftAd).putExtra("fullScreen", fullScreen))
        }
    }
}
