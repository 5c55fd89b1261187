/*
 * Shows a list of image URLs full screen in a ViewPager, with a white bar under it that slides to
 * mark the current page. On Lollipop and later it can animate the pager from the thumbnail rect in
 * the "viewInfo" extra up to full screen, and back again. initView reads the Intent extras, sizes
 * the pager, builds the indicator and adapter, and attaches a scroll listener that posts
 * EBShowBigImageBack. An EBShowBigImage event either starts the enter animation or closes the
 * screen. initView registers with EventBus and onDestroy unregisters.
 */
package com.zentera.brirotro.show.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import app.storage.DensityUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import app.brirotro.album.ShowOrderImageAdapter
import com.zentera.brirotro.show.bean.EBShowBigImage
import com.zentera.brirotro.show.bean.EBShowBigImageBack

import extensions.TransitionListeners

import java.io.Serializable

import kotlinx.android.synthetic.main.show_ac_image.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowOrderImageActivity : BaseActivity() {

    /**
     * The indicator bar is created in initIndicator, which must run before the scroll listener
     * reads it.
     */
    lateinit var line: View
    /**
     * Set in initView; both animations change the scale type of its currentImageView.
     */
    lateinit var adapter: ShowOrderImageAdapter
    /**
     * The start page taken from the "position" extra, or 0 if there is none.
     */
    var position: Int = 0
    /**
     * In milliseconds; shared by the background fade and the bounds transitions in both
     * animations.
     */
    private var animDuration: Long = 350

    companion object {
        fun start(context: Context, urls: ArrayList<String>) {
            start(context, urls, 0)
        }

        /**
         * Adds only the URLs and position, with no "viewInfo" or "SOURCE" extras. A screen opened
         * this way shows the pager full size at once, and back closes it with the delayed fade.
         */
        fun start(context: Context, urls: ArrayList<String>, position: Int) {

            val intent = Intent(context, ShowOrderImageActivity::class.java)

            intent.putExtra("showOrderImage", urls as Serializable)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        setPageName("/showOrder/showImage")
        // Registered before any event can arrive, so onEventBanner can start the enter animation
        // or close the screen.
        EventBus.getDefault().register(this@ShowOrderImageActivity)
        dragView.setDragScale(false)
        val urls = intent.getStringArrayListExtra("showOrderImage")

        tvBack.setOnClickListener(this@ShowOrderImageActivity)
        // From Lollipop on, the pager starts at the bounds stored in the "viewInfo" bundle over a
        // transparent background, so enterAnimation can grow it from there. Without that bundle
        // (the start helpers add none) the pager shows full size on black at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent.getBundleExtra("viewInfo") != null) {
            // The background starts transparent so that enterAnimation can fade the decor view to
            // black around the growing pager.
            root.setBackgroundResource(R.color.transparent)
            // The cast requires FrameLayout params; the stored width, height and left/top margins
            // place the pager over the thumbnail's rect.
            val params = vpShowOrder.layoutParams as FrameLayout.LayoutParams
            val bundle = intent.getBundleExtra("viewInfo")
            val h = bundle.getInt("height")
            val w = bundle.getInt("width")
            val left = bundle.getInt("left")
            val top = bundle.getInt("top")
            params.height = h
            params.width = w
            params.leftMargin = left
            params.topMargin = top
            vpShowOrder.layoutParams = params

        } else {
            vpShowOrder.visibility = View.VISIBLE
            root.setBackgroundResource(R.color.systemBlack)
        }
        // Must run before the scroll listener is added, because the listener moves the bar this
        // creates.
        initIndicator(urls)
        adapter = ShowOrderImageAdapter()
        adapter.setData(urls)
        vpShowOrder.adapter = adapter
        position = intent.getIntExtra("position", 0)
        adapter.currentPosition = position
        vpShowOrder.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(pageIndex: Int, offset: Float, offsetPixels: Int) {
                val params = line.layoutParams as LinearLayout.LayoutParams
                val step = DensityUtils.dp(mContext, 45f)
                // Each page moves the bar one 45dp slot, plus the fraction of the swipe. For
                // example, with four URLs, page 2 and offset 0.5 give 2.5 × step; at density 2
                // (step 90px) that is a 225px margin.
                val marginLeft = (step * (((pageIndex % urls.size) + offset))).toInt()
                params.leftMargin = marginLeft
                line.layoutParams = params
                // An event is posted on every scroll callback, with currentItem rather than
                // pageIndex, so one swipe can post many events.
                val source = intent.getIntExtra("SOURCE", 0)
                val back = EBShowBigImageBack()
                back.position = vpShowOrder.currentItem
                back.showOrderPosition = intent.getIntExtra("showOrderPosition", 0)
                back.source = source
                EventBus.getDefault().post(back)
            }
        })
        vpShowOrder.currentItem = position

    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this@ShowOrderImageActivity)
    }

    override fun onBackPressed() {
        // Logs the back click, with the "referer" extra as the referrer.
        EABuilder(mContext).addName("click_back").addRefer(intent.getStringExtra("referer")).submit()
        val source = intent.getIntExtra("SOURCE", 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only SOURCE 1 gets the animated return. exitAnimation reads the "viewInfo" bundle,
            // so that path needs the extra too.
            if (source == 1) {
                exitAnimation()
            } else {
                // Waits 200 ms, then finishes with a fade in place of the default window
                // animation.
                Handler().postDelayed({
                    finish()
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }, 200)
            }
        } else {
            // Before Lollipop the screen closes at once, with no animation.
            finish()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvBack -> onBackPressed()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBanner(event: EBShowBigImage) {
        if (event.success) {
            // Start the enter animation once the pager is about to be drawn.
            vpShowOrder.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // Removing the listener makes it fire once; returning true lets the
                            // frame draw.
                            vpShowOrder.viewTreeObserver.removeOnPreDrawListener(this)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                enterAnimation()
                            }
                            return true
                        }
                    }
            )
        } else {
            Handler().postDelayed({ finish() }, 500)
        }
    }


    private fun initIndicator(urls: ArrayList<String>) {
        var params = linIndicator.layoutParams
        // The container is one 45dp slot per URL wide; for three URLs that is 135dp.
        params.width = urls.size * DensityUtils.dp(mContext, 45f)
        params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = DensityUtils.dp(mContext, 4f)
        params.rightMargin = DensityUtils.dp(mContext, 4f)
        // The bar is exactly one slot wide, the same 45dp step the scroll listener uses, so it
        // lines up with each slot.
        val lp = LinearLayout.LayoutParams(DensityUtils.dp(mContext, 45f), DensityUtils.dp(mContext, 2f))
        line = View(mContext)
        line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        line.layoutParams = lp
        linIndicator.addView(line)
        // With a single image there is nothing to page through, so the indicator is hidden.
        if (urls.size == 1) {
            linIndicator.visibility = View.GONE
        }
    }

    private fun enterAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Fades the window background from transparent to black while the pager grows.
            val rootBackgroundAnim = ObjectAnimator.ofArgb(
                    window.decorView,
                    "backgroundColor",
                    ContextCompat.getColor(mContext, R.color.transparent),
                    ContextCompat.getColor(mContext, R.color.systemBlack))
            rootBackgroundAnim.duration = animDuration
            val imageBounds = ChangeImageTransform()
            val imageTransform = ChangeBounds()
            imageBounds.duration = animDuration
            imageTransform.duration = animDuration
            val imageTransSet = TransitionSet()
                    .addTransition(imageTransform)
                    .addTransition(imageBounds)
            // Showing the pager and starting the fade when the transition starts keeps the three
            // effects in step.
            TransitionListeners.addStartListener(imageTransSet) {
                vpShowOrder.visibility = View.VISIBLE
                rootBackgroundAnim.start()
            }
            TransitionListeners.addEndListener(imageTransSet) {
                // Makes black the lasting background, in place of the transparent one set in
                // initView.
                root.setBackgroundResource(R.color.systemBlack)

            }
            // This must come before the changes to the layout params, so the transition records
            // the thumbnail bounds as its start and the full-screen bounds as its end.
            TransitionManager.beginDelayedTransition(vpShowOrder, imageTransSet)
            val pagerParams = vpShowOrder.layoutParams as FrameLayout.LayoutParams
            pagerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            pagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            pagerParams.topMargin = 0
            pagerParams.leftMargin = 0
            vpShowOrder.layoutParams = pagerParams
            // FIT_CENTER shows the whole image; ChangeImageTransform animates the switch from the
            // crop.
            adapter.currentImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun exitAnimation() {
        var colorFrom = 0

        val colorDrawable = (window.decorView.background)
        ;
        // The fade starts from the current decor colour if it is a plain colour, and from black
        // otherwise.
        if (colorDrawable is ColorDrawable) {
            colorFrom = colorDrawable.color
        } else {
            colorFrom = ContextCompat.getColor(mContext, R.color.systemBlack)
        }
        val rootBackgroundAnim = ObjectAnimator.ofArgb(window.decorView,
                "backgroundColor",
                colorFrom,
                ContextCompat.getColor(mContext, R.color.transparent))
        rootBackgroundAnim.duration = animDuration
        val imageBounds = ChangeImageTransform()
        val imageTransform = ChangeBounds()
        imageBounds.duration = animDuration
        imageTransform.duration = animDuration
        val imageTransSet = TransitionSet()
                .addTransition(imageTransform)
                .addTransition(imageBounds)
        TransitionListeners.addStartListener(imageTransSet) {
            vpShowOrder.visibility = View.VISIBLE
            rootBackgroundAnim.start()

        }
        // The transition has already moved the image back to the thumbnail, so finish uses no
        // window animation.
        TransitionListeners.addFinishListener(imageTransSet) {
            finish()
            overridePendingTransition(0, 0)
        }


        // As in enterAnimation, this is called before the pager's params go back to the stored
        // rect, so that change is what gets animated.
        TransitionManager.beginDelayedTransition(vpShowOrder, imageTransSet)
        val pagerParams = vpShowOrder.layoutParams as FrameLayout.LayoutParams

        val bundle = intent.getBundleExtra("viewInfo")
        val h = bundle.getInt("height")
        val w = bundle.getInt("width")
        val top = bundle.getInt("top")
        val left = bundle.getInt("left")
        pagerParams.height = h
        pagerParams.width = w
        pagerParams.topMargin = top
        pagerParams.leftMargin = left
        vpShowOrder.layoutParams = pagerParams
        // CENTER_CROP matches a cropped thumbnail as the pager shrinks.
        adapter.currentImageView.scaleType = ImageView.ScaleType.CENTER_CROP


    }

    /**
     * Nothing to do here; all setup happens in initView.
     */
    override fun initData() {}

    /**
     * This layout supplies the views used through the synthetic imports, such as vpShowOrder, root
     * and linIndicator.
     */
    override fun layoutId(): Int {
        return R.layout.show_ac_image
    }

}
