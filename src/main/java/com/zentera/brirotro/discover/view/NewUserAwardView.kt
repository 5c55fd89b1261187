/*
 * Inflates a gift-award overlay and fills it from a TaskCompleteModel. Each of the four subtitle
 * and description fields is hidden when empty, and showType picks the title colour, title text,
 * guide text and gift image. After filling, setData schedules two timed steps on one Handler. At 3
 * seconds the guide text appears and a tap on the whole view hides the dialog, gift picture and
 * shine. At 4 seconds those same parts hide whether or not anyone tapped. getGuideView exposes the
 * guide text view to callers.
 */
package com.zentera.brirotro.discover.view

import android.content.Context
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.bean.TaskCompleteModel
import com.zentera.brirotro.R.id as ViewIds

class NewUserAwardView(context: Context) : RelativeLayout(context) {

    /**
     * Inflates with this as root, so the layout's children become children of this RelativeLayout
     * and the findViewById calls below find them.
     */
    init { LayoutInflater.from(context).inflate(R.layout.view_guide_first_open_gift,this)}

    /**
     * Each call posts two new delayed runnables, so the 3 s and 4 s timeline is measured from the
     * moment setData is called.
     */
    fun setData(taskComplete: TaskCompleteModel) {
        // TextUtils.isEmpty treats null and "" alike, so a missing value hides its view instead of
        // showing a blank line.
        if(TextUtils.isEmpty(taskComplete.firstTitle)) {
            (findViewById(ViewIds.tvSubTitleFirst) as TextView).visibility = View.GONE
        } else {
            (findViewById(ViewIds.tvSubTitleFirst) as TextView).text = taskComplete.firstTitle
        }

        if(TextUtils.isEmpty(taskComplete.firstTitleContent)) {
            (findViewById(ViewIds.tvSubDescFirst) as TextView).visibility = View.GONE
        } else {
            (findViewById(ViewIds.tvSubDescFirst) as TextView).text = taskComplete.firstTitleContent
        }

        if(TextUtils.isEmpty(taskComplete.secondTitle)) {
            (findViewById(ViewIds.tvSubtitleSecond) as TextView).visibility = View.GONE
        } else {
            (findViewById(ViewIds.tvSubtitleSecond) as TextView).text = taskComplete.secondTitle
        }

        if(TextUtils.isEmpty(taskComplete.secondTitleContent)) {
            (findViewById(ViewIds.tvSubDescSecond) as TextView).visibility = View.GONE
        } else {
            (findViewById(ViewIds.tvSubDescSecond) as TextView).text = taskComplete.secondTitleContent
        }

        // Only the first title is left: center it
        if(TextUtils.isEmpty(taskComplete.firstTitleContent) && TextUtils.isEmpty(taskComplete.secondTitle) && TextUtils.isEmpty(taskComplete.secondTitleContent)) {
            (findViewById(ViewIds.tvSubTitleFirst) as TextView).gravity = Gravity.CENTER_HORIZONTAL
        }

        // showType 1 selects the blue colour, water-drop image and matching guide text; any other
        // value, including 0, takes the red flower branch. giftAmount fills the %d, so 5 puts 5
        // into the title.
        if(taskComplete.showType == 1) {
            (findViewById(ViewIds.tvTitle) as TextView).setTextColor(ContextCompat.getColor(context,R.color.blue))
            (findViewById(ViewIds.tvTitle) as TextView).text = String.format("恭喜获得%d滴⽔",taskComplete.giftAmount)
            (findViewById(ViewIds.ivGuide) as TextView).text = "查看我的水滴"
            (findViewById(ViewIds.ivGiftPic) as ImageView).setImageResource(R.mipmap.img_water_drop)
        } else {
            (findViewById(ViewIds.tvTitle) as TextView).setTextColor(ContextCompat.getColor(context,R.color.red))
            (findViewById(ViewIds.tvTitle) as TextView).text = String.format("恭喜获得%d朵花",taskComplete.giftAmount)
            (findViewById(ViewIds.ivGuide) as TextView).text = "查看我的花朵"
            (findViewById(ViewIds.ivGiftPic) as ImageView).setImageResource(R.mipmap.img_flower)
        }

        (findViewById(ViewIds.ivGuide) as TextView).visibility = View.GONE
        // Handler() binds to the calling thread's Looper, so both runnables run on the thread that
        // called setData.
        val handler = Handler()
        // The dismiss-on-tap listener is only installed here, at 3000 ms, so a tap before then has
        // no effect through this view.
        handler.postDelayed(object : Runnable {
            override fun run() {
                (findViewById(ViewIds.ivGuide) as TextView).visibility = View.VISIBLE
                setOnClickListener {
                    (findViewById(ViewIds.linDialog) as LinearLayout).visibility = View.GONE
                    (findViewById(ViewIds.ivGiftPic) as ImageView).visibility = View.GONE
                    (findViewById(ViewIds.ivBgShine) as ImageView).visibility = View.GONE
                    // Clearing the listener and turning off clickable and focusable stops this
                    // view from consuming later touches.
                    setOnClickListener(null)
                    setClickable(false)
                    setFocusable(false)
                }
            }
        }, 3000)

        // At 4000 ms the same hide runs unconditionally. If the user already tapped, it only sets
        // the same GONE and null states again, so the end result is identical either way.
        handler.postDelayed(object : Runnable {
            override fun run() {
                (findViewById(ViewIds.linDialog) as LinearLayout).visibility = View.GONE
                (findViewById(ViewIds.ivGiftPic) as ImageView).visibility = View.GONE
                (findViewById(ViewIds.ivBgShine) as ImageView).visibility = View.GONE
                setOnClickListener(null)
                setClickable(false)
                setFocusable(false)
            }
        }, 4000)
    }

    /**
     * Looks up ivGuide on every call; the !! throws if the inflated layout has no view with that
     * id.
     */
    fun getGuideView() : TextView {
        return (findViewById(ViewIds.ivGuide) as TextView?)!!
    }

}
