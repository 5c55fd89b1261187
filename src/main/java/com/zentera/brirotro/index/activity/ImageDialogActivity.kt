/*
 * Shows a queue of full-screen image pop-ups one at a time, loaded with Glide. Clicking the image
 * opens its link; close or back drops it. Each of these paths then shows the next entry, or
 * finishes once the list is empty. The close button stays hidden while an image loads, and back is
 * ignored until the load listener shows the button again.
 */
package com.zentera.brirotro.index.activity

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.bean.NetDialogBean
import kotlinx.android.synthetic.main.index_image_dialog_ac.*
import app.storage.SPUtils

class ImageDialogActivity : BaseActivity() {

    /**
     * Index 0 is always the entry on screen, and entries are removed from the front.
     */
    private lateinit var dialogData : ArrayList<NetDialogBean>

    override fun layoutId(): Int {
        // Stretches the window to full width and height (-1 is MATCH_PARENT), removes decor
        // padding and anchors it to the top before the layout is returned.
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = -1
        attributes.height = -1
        window.attributes = attributes
        window.setGravity(Gravity.TOP)
        return R.layout.index_image_dialog_ac
    }

    override fun initView() {
        ivAd.setOnClickListener{
            if (dialogData.size == 0){
                return@setOnClickListener
            }
            SchemeRouter.open(mContext,dialogData[0].url)
            dialogData.remove(dialogData[0])
            if (dialogData.isEmpty()){
                finish()
            }else {
                initAdDialog(dialogData[0])
            }
        }
        ivClose.setOnClickListener {
            if (dialogData.size == 0){
                return@setOnClickListener
            }
            // Hiding close also blocks onBackPressed until the next image's listener reveals it.
            ivClose.visibility = View.INVISIBLE
            dialogData.remove(dialogData[0])
            if (dialogData.isEmpty()){
                finish()
            }else {
                initAdDialog(dialogData[0])
            }

        }
    }

    override fun initData() {
        // The extra must hold at least one entry, since the head is shown at once.
        dialogData = intent.getParcelableArrayListExtra("imageDialogData")
        initAdDialog(dialogData[0])
    }

    override fun onBackPressed() {
        if (ivClose.visibility == View.INVISIBLE) {
            return
        }
        // Back drops the current entry like close does, and only falls through to default back
        // handling once nothing is left.
        if (dialogData.isNotEmpty()){
            dialogData.remove(dialogData[0])
        }
        if (dialogData.isEmpty()){
            super.onBackPressed()
        }else {
            ivClose.visibility = View.INVISIBLE
            initAdDialog(dialogData[0])
        }
    }

    override fun finish() {
        super.finish()
        // Exit plays fade_out with no enter animation.
        overridePendingTransition(0,R.anim.fade_out)
    }

    private fun initAdDialog(bean:NetDialogBean) {

        // 记录已展示过的弹窗
        if (bean.showTimesType == 1) {
            // Only types 1 and 2 are recorded, each under its own key by toMD5(). Other types
            // leave no record.
            SPUtils.putToArray("cacheNetDialog", bean.toMD5())
        } else if (bean.showTimesType == 2){
            SPUtils.putToArray("cacheNetLaunchDialog", bean.toMD5())
        }

        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.defaultPic)
                .fitCenter()

        // 低分辨率缩略图
        val  thumbnail = Glide.with(mContext).load(bean.pic + "?x-oss-process=image/resize,w_6")


        // Both callbacks return false, so Glide still places the result into ivAd. Their only job
        // is to reveal the close button.
        Glide.with(mContext).load(bean.pic).apply(options).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                ivClose.visibility = View.VISIBLE
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                ivClose.visibility = View.VISIBLE
                return false
            }

        }).thumbnail(thumbnail).into(ivAd)

    }
}
