/*
 * Shows a row of overlapping avatar images loaded from URLs and cycles through the list.
 * setAvatarList copies the URLs, lays out five avatars along the end edge and starts the first
 * cycle. Each cycle grows a new avatar in at the start edge, slides views toward the end and drops
 * the oldest one. startAnim reposts itself through startAnimRunnable every 3000 ms on the view's
 * handler, and currentIndex is the shared cursor into avatarList. Window visibility pauses or
 * resumes the cycle.
 */
package com.zentera.brirotro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.storage.DensityUtils
import views.ViewGroupUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import kotlin.jvm.JvmOverloads

/**
 * 用户头像的组合控件
 * 新头像以 scale:0.2-1.0 的动画加入，随后头像循环右移
 */
class AvatarFlipperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /* 头像地址列表 */
    private val avatarList = ArrayList<String>()
    /* 当前图片位置 */
    private var currentIndex = 0

    /* 启动动画 */
    private val startAnimRunnable = Runnable { startAnim() }

    /**
     * Reads indexes 0 to 4 of the copy, so the list must hold at least five URLs.
     */
    fun setAvatarList(avatarList: ArrayList<String>) {
        this.avatarList.clear()
        this.avatarList.addAll(avatarList)
        // A new list replaces the avatars of the last one
        this.removeAllViews()
        // 前5个直接按照位置添加到当前Layout
        for (i in 0..4) {
            val url = this.avatarList[i]
            val imageView = ImageView(context)
            imageView.setBackgroundResource(R.drawable.bg_beauty_avatar)
            imageView.setPadding(1, 1, 1, 1)
            ImageLoadUtils.display(context, imageView, url, R.mipmap.img_sex_default)
            val layoutParams = RelativeLayout.LayoutParams(DensityUtils.dp2px(27f), DensityUtils.dp2px(27f))
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            // Avatars are 27 dp wide but 23 dp apart, so neighbours overlap by 4 dp; i = 3 gives a
            // 69 dp end margin.
            layoutParams.marginEnd = i * DensityUtils.dp2px(23f)
            imageView.layoutParams = layoutParams
            this.addView(imageView)
        }
        // The five placed avatars used indexes 0 to 4, so the cycle continues at 5.
        currentIndex = 5
        startAnim()
    }

    /**
     * 启动动画
     * 添加新头像后，下标1及之后的所有视图右移
     */
    private fun startAnim() {
        // With no handler the view is not attached, and the cycle starts from
        // onWindowVisibilityChanged instead.
        if (this.handler == null) return
        // Dropping any pending run keeps two 3000 ms chains from running at once.
        this.handler.removeCallbacks(startAnimRunnable)
        // After the first cycle the layout holds six views, and index 0 is the oldest.
        if (this.childCount > 5)
            this.removeViewAt(0)
        val imageView = ImageView(context)
        imageView.setBackgroundResource(R.drawable.bg_beauty_avatar)
        imageView.setPadding(1, 1, 1, 1)
        // With 7 URLs, currentIndex 7 wraps back to URL 0.
        val url = avatarList[currentIndex % avatarList.size]
        ImageLoadUtils.display(context, imageView, url, R.mipmap.img_sex_default)
        val layoutParams = RelativeLayout.LayoutParams(DensityUtils.dp2px(27f), DensityUtils.dp2px(27f))
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        imageView.layoutParams = layoutParams
        this@AvatarFlipperView.addView(imageView)

        imageView.scaleX = 0.2f
        imageView.scaleY = 0.2f
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
        this.handler.postDelayed({
            // right move
            imageView.animate()
                    .translationX(DensityUtils.dp2px(18f).toFloat())
                    .setDuration(500)
                    .start()
        }, 500)
        // Starting at 1 leaves the oldest view in place, while every other view moves one 23 dp
        // slot.
        this.handler.postDelayed({
            // other all right move 23
            val length = this@AvatarFlipperView.childCount
            for (i in 1 until length) {
                val child = ViewGroupUtils.getChildAt(this@AvatarFlipperView, i)
                child.animate()
                        .translationXBy(DensityUtils.dp2px(23f).toFloat())
                        .setDuration(500)
                        .start()
            }
        }, 1000)
        this.handler.postDelayed(startAnimRunnable, 3000)
        currentIndex++
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // On hiding, only the next cycle is cancelled; the 500 ms and 1000 ms moves already posted
        // still run.
        if (visibility == View.VISIBLE) {
            if (avatarList.isNotEmpty())
                this.handler.postDelayed(startAnimRunnable, 3000)
        } else {
            this.handler.removeCallbacks(startAnimRunnable)
        }
    }
}
