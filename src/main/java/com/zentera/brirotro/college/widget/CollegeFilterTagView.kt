/*
 * Draws a tab-like tag, text followed by an icon, that switches between a selected style and an
 * unselected style on each tap. A tap calls checkedChangeBeforeListener first and only then
 * toggles, so a parent can reset all tags before this one flips.
 */
package com.zentera.brirotro.college.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zentera.brirotro.R

class CollegeFilterTagView(context: Context) : LinearLayout(context), Checkable {

    private val checkText = TextView(context)
    private val icon = ImageView(context)
    /**
     * This is the only place the state is stored; text colour and icon visibility change only
     * through setChecked.
     */
    private var checked: Boolean = false

    init {
        icon.setImageResource(R.mipmap.img_sort_tuck_up)

        gravity = Gravity.CENTER

        checkText.isClickable = false
        checkText.textSize = 14f

        addView(checkText)
        addView(icon)
        orientation = LinearLayout.HORIZONTAL
        setOnClickListener {
            checkedChangeBeforeListener?.invoke()
            toggle()
        }
        // Applies the unchecked styling from the start, so the icon is hidden.
        isChecked = false
    }

    var checkedChangeBeforeListener: (() -> Unit)? = null

    fun setText(txt: String) {
        checkText.text = txt
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            checkText.setTextColor(ContextCompat.getColor(context, R.color.red))
            icon.visibility = View.VISIBLE
        } else {
            checkText.setTextColor(Color.parseColor("#999999"))
            // INVISIBLE, unlike GONE, keeps the icon's space, so the text does not shift when the
            // state changes.
            icon.visibility = View.INVISIBLE
        }
    }

    override fun toggle() {
        isChecked = !checked
    }
}
