/*
 * Shows an ad card that stays hidden until setData supplies a VideoAdBean and show slides it in.
 * Tapping the card invokes adClickListener for ads of type 2 and otherwise opens the ad URL
 * through SchemeRouter. The close icon slides the card out and sets a flag that stops show until
 * onWindowVisibilityChanged clears it when the window is hidden. The flags hasClosed and isClick
 * are shared by the click handlers, show and onWindowVisibilityChanged.
 */
package com.zentera.brirotro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.bean.VideoAdBean
import com.zentera.brirotro.utils.FontUtils

class VideoProductView : RelativeLayout {

    var adClickListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Set by the close icon, and cleared only by a window hide that did not follow a tap on the
     * card.
     */
    private var hasClosed = false
    /**
     * Set by a tap on the card, so that the next window hide leaves the card's visibility and
     * hasClosed unchanged.
     */
    private var isClick = false
    private var mAdBean : VideoAdBean? = null
    private lateinit var anim : Animation

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_video_product, this)
        visibility = View.GONE
        val tvOption = findViewById<TextView>(R.id.tvOption)!!
        FontUtils.bold(tvOption)
        anim = AnimationUtils.loadAnimation(context, R.anim.slide_left_out)
        // fillAfter keeps the slid-out frame on screen until the listener in hide sets the view to
        // GONE.
        anim.fillAfter = true
        find<ImageView>(R.id.ivClose).setOnClickListener {
            hasClosed = true
            hide()
        }
        setOnClickListener {
            isClick = true
            if (mAdBean != null && 2 == mAdBean!!.type) {
                adClickListener?.invoke()
            } else {
                SchemeRouter.openUrl(context, mAdBean?.url)
            }
        }
    }

    fun setData(adBean: VideoAdBean?) {
        // New data leaves the card hidden, and show must be called to display it.
        visibility = View.GONE
        this.mAdBean = adBean
        if (adBean != null) {
            val ivPic = find<ImageView>(R.id.ivPic)
            ImageLoadUtils.display(ivPic, adBean.pic)
            val tvTitle = find<TextView>(R.id.tvTitle)
            tvTitle.text = adBean.content
            val tvSubTitle = find<TextView>(R.id.tvSubTitle)
            tvSubTitle.text = adBean.title
            val tvOption = find<TextView>(R.id.tvOption)
            tvOption.text = adBean.buttonText
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.GONE) {
            // A hide that follows a tap on the card keeps the card as it is. Any other hide resets
            // the card to GONE and clears hasClosed.
            if (isClick) {
                isClick = false
            } else {
                this.setVisibility(View.GONE)
                this.hasClosed = false
            }
            // The card takes no taps while its window is GONE.
            this.isClickable = false
        } else {
            this.isClickable = true
        }
    }

    fun show() {
        if (hasClosed) return
        else if (visibility == View.VISIBLE) return
        if (mAdBean == null) {
            visibility = View.GONE
        } else {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_in))
            visibility = View.VISIBLE
        }
    }

    fun hide() {
        // The listener is attached again on each call to the one shared animation. When the
        // animation ends, the view goes GONE and the finished animation is cleared.
        anim.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
                setAnimation(null)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        startAnimation(anim)
    }

    /**
     * Throws NullPointerException if the id is absent from the inflated layout.
     */
    private inline fun <reified T : View> find(id: Int): T = findViewById<T>(id)!!

}
