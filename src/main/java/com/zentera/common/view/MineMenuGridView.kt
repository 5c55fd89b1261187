/*
 * Inflates a menu grid cell and fills it from a MenuGridBean: icon, title with its hex colour, and
 * a badge that is either notice text, a plain dot or a count. Whether the badge shows depends on
 * comparing the bean's modifiedTime with a time CacheUtils stores under the bean's title. Clicking
 * may save that time, which hides the badge now and on later setData calls, and then forwards the
 * click to clickListener.
 */
package com.zentera.common.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R

class MineMenuGridView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs) {

    /**
     * Set by setData and exposed again through data, so a click handler can read the bean behind
     * this cell.
     */
    var menuBean: MenuGridBean? = null
    var clickListener: ((MineMenuGridView) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mine_menu_grid, this)
    }

    fun setData(menuBean: MenuGridBean) {
        this.menuBean = menuBean
        ImageLoadUtils.display(findViewById<ImageView>(R.id.ivMenuIcon)!!, menuBean.icon)
        // The colour arrives without its leading '#'; a malformed or empty value makes
        // Color.parseColor throw IllegalArgumentException.
        findViewById<TextView>(R.id.tvMenuName)!!.setTextColor(Color.parseColor("#" + menuBean.color))
        findViewById<TextView>(R.id.tvMenuName)!!.text = menuBean.title
        // Non-empty notice text wins over both the dot and the count, and the stored-time check is
        // skipped.
        if (!TextUtils.isEmpty(menuBean.redPointOfNotice)) {
            findViewById<TextView>(R.id.tvCount)!!.visibility = VISIBLE
            findViewById<View>(R.id.dot)!!.visibility = GONE
            findViewById<TextView>(R.id.tvCount)!!.text = menuBean.redPointOfNotice
        } else {
            // The badge appears only when the bean's modifiedTime is newer than the time saved on
            // the last click, e.g. saved 0 and modifiedTime 5 shows it.
            if (CacheUtils.getTime(menuBean.title, 0) < menuBean.modifiedTime) {
                if (menuBean.redPointNumber == 0) {
                    findViewById<View>(R.id.dot)!!.visibility = VISIBLE
                    findViewById<TextView>(R.id.tvCount)!!.visibility = GONE
                } else {
                    findViewById<View>(R.id.dot)!!.visibility = GONE
                    findViewById<TextView>(R.id.tvCount)!!.visibility = VISIBLE
                    // The count is capped for display, e.g. 42 shows "42" and 150 shows "99+".
                    if (menuBean.redPointNumber < 100) {
                        findViewById<TextView>(R.id.tvCount)!!.text = menuBean.redPointNumber.toString()
                    } else {
                        findViewById<TextView>(R.id.tvCount)!!.text = "99+"
                    }
                }
            } else {
                findViewById<View>(R.id.dot)!!.visibility = GONE
                findViewById<TextView>(R.id.tvCount)!!.visibility = GONE
            }
        }
        // Saving modifiedTime makes the check above false on the next setData until the bean
        // carries a newer modifiedTime.
        setOnClickListener {
            if (menuBean.clickRemoveRedPoint == 1) {
                CacheUtils.saveTime(menuBean.title, menuBean.modifiedTime)
                findViewById<View>(R.id.dot)!!.visibility = GONE
                findViewById<TextView>(R.id.tvCount)!!.visibility = GONE
            }
            clickListener?.invoke(this)
        }
    }

    val data: MenuGridBean?
        get() = menuBean
}
