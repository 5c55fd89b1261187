/*
 * Inflates a text-only menu row and fills it from a MenuLinkBean: a title and a description, each
 * with an optional hex colour. It also shows a badge that is a dot, a count or modifiedText. The
 * badge shows only while the bean's modifiedTime is newer than a time CacheUtils stores under
 * titleOne. A click may save that time and hide the badge before calling clickListener. A bean
 * whose targetType is -1 disables the row.
 */
package com.zentera.common.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zentera.common.utils.CacheUtils
import com.zentera.brirotro.R

class MineMenuLinkView @JvmOverloads constructor(context: Context?) : FrameLayout(context!!) {

    var menuBean: MenuLinkBean? = null
    var clickListener: ((MineMenuLinkView) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mine_menu_link, this)
    }

    fun setData(menuBean: MenuLinkBean) {
        this.menuBean = menuBean
        // Each colour is applied only when non-empty, so an empty value keeps the colour set in
        // the layout.
        if (!TextUtils.isEmpty(menuBean.colorOne)) {
            findViewById<TextView>(R.id.tvMenuName)!!.setTextColor(Color.parseColor("#" + menuBean.colorOne))
        }
        if (!TextUtils.isEmpty(menuBean.colorTwo)) {
            findViewById<TextView>(R.id.tvMenuDesc)!!.setTextColor(Color.parseColor("#" + menuBean.colorTwo))
        }
        findViewById<TextView>(R.id.tvMenuName)!!.text = menuBean.titleOne
        findViewById<TextView>(R.id.tvMenuDesc)!!.text = menuBean.titleTwo
        // The stored time is keyed by titleOne, so two rows with the same titleOne share one
        // cleared state.
        if (CacheUtils.getTime(menuBean.titleOne, 0) < menuBean.modifiedTime) {
            // When modifiedText is present it goes into tvCount in place of the dot or number.
            if (TextUtils.isEmpty(menuBean.modifiedText)) {
                if (menuBean.redPointNumber == 0) {
                    findViewById<View>(R.id.dot)!!.visibility = VISIBLE
                    findViewById<TextView>(R.id.tvCount)!!.visibility = GONE
                } else {
                    findViewById<View>(R.id.dot)!!.visibility = GONE
                    findViewById<TextView>(R.id.tvCount)!!.visibility = VISIBLE
                    if (menuBean.redPointNumber < 100) {
                        findViewById<TextView>(R.id.tvCount)!!.text = menuBean.redPointNumber.toString()
                    } else {
                        // A count of 100 or more shows the R.string.max_value resource instead of
                        // digits.
                        findViewById<TextView>(R.id.tvCount)!!.text = context.getString(R.string.max_value)
                    }
                }
            } else {
                findViewById<View>(R.id.dot)!!.visibility = GONE
                findViewById<TextView>(R.id.tvCount)!!.text = menuBean.modifiedText
            }
        } else {
            findViewById<View>(R.id.dot)!!.visibility = GONE
            findViewById<TextView>(R.id.tvCount)!!.visibility = GONE
        }
        // A disabled view does not turn touches into clicks, so the listener below does not run
        // from touch input.
        if (menuBean.targetType == -1) {
            this.isEnabled = false
        }
        setOnClickListener {
            // Saving modifiedTime under titleOne keeps the badge hidden on later setData calls
            // until modifiedTime grows.
            if (menuBean.clickRemoveRedPoint == 1) {
                // 记录移除小红点的时间
                CacheUtils.saveTime(menuBean.titleOne, menuBean.modifiedTime)
                findViewById<View>(R.id.dot)!!.visibility = GONE
                findViewById<TextView>(R.id.tvCount)!!.visibility = GONE
            }
            clickListener?.invoke(this)
        }
    }

    val data: MenuLinkBean?
        get() = menuBean
}
