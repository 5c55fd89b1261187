/*
 * Lays out a list of key/value pairs as a two-column table with thin grid lines. The lines are not
 * drawn: the view's grey background shows through its 0.5dp padding and through the 0.5dp Space
 * gaps that setData leaves between cells and between rows. Each setData call rebuilds the whole
 * table.
 */
package com.zentera.brirotro.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.zentera.brirotro.makeup.bean.KVBean
import com.zentera.brirotro.utils.FontUtils
import density.dpToPx

class LicenseTableView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Both constructors call this, so the grey background, the 0.5dp padding used as the outer
     * border and the vertical stacking of rows are set before any data arrives.
     */
    fun init() {
        setBackgroundColor(Color.parseColor("#D8D8D8"))
        val padding = 0.5F.dpToPx()
        setPadding(padding, padding, padding, padding)
        orientation = VERTICAL
    }

    /**
     * Removes all old rows first, so repeated calls never stack tables. An empty list leaves no
     * children, and only the padding area stays visible.
     */
    fun setData(kvList: ArrayList<KVBean>) {
        removeAllViews()
        for (i in kvList.indices) {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50f.dpToPx())
            val layout = LinearLayout(context)
            layout.layoutParams = params
            layout.orientation = HORIZONTAL

            // The title and content cells have zero width with weights 2 and 3. They split what is
            // left after the fixed 0.5dp separator in a 2:3 ratio: for example, 200.5dp of row
            // width gives 80dp and 120dp.
            val titleParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            titleParams.weight = 2f
            val title = TextView(context)
            title.setPadding(10f.dpToPx(), 0, 0, 0)
            title.setBackgroundColor(Color.parseColor("#F2F2F2"))
            title.gravity = Gravity.CENTER_VERTICAL
            title.text = kvList[i].title
            FontUtils.bold(title)
            title.textSize = 12f
            title.layoutParams = titleParams

            val separatorParams = LinearLayout.LayoutParams(0.5f.dpToPx(), LinearLayout.LayoutParams.MATCH_PARENT)
            // A Space draws nothing, so the parent's grey shows here as the vertical line between
            // title and content.
            val separator = Space(context)
            separator.layoutParams = separatorParams

            val contentParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            contentParams.weight = 3f
            val content = TextView(context)
            content.text = kvList[i].content
            content.setPadding(10f.dpToPx(), 0, 0, 0)
            content.setBackgroundColor(Color.WHITE)
            content.gravity = Gravity.CENTER_VERTICAL
            content.textSize = 11f
            content.layoutParams = contentParams

            layout.addView(title)
            layout.addView(separator)
            layout.addView(content)
            addView(layout)

            // A gap is added only between rows. The bottom edge comes from the outer padding, so a
            // gap after the last row would double that line.
            if (i != kvList.lastIndex) {
                val split = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0.5f.dpToPx())
                val vertical = Space(context)
                vertical.layoutParams = split
                addView(vertical)
            }
        }
    }
}
