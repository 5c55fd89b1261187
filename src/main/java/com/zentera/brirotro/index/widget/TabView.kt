/*
 * Builds one tab for a RadioGroup tab bar as a RadioButton with its radio circle removed, its icon
 * drawn above a small label, an equal share of the group's width and a borderless ripple
 * background taken from the theme. After construction, updateIcon swaps the top icon and can
 * change the label colour.
 */
package com.zentera.brirotro.index.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import app.storage.DensityUtils
import com.zentera.brirotro.R

/**
 * @Description: RadioGroup 中均分宽度的标签按钮，图标在上、文字在下
 */
class TabView(context: Context, strResId: Int, drawableResId: Int) : RadioButton(context) {

    init {
        setText(strResId)
        setTextSize(10f)
        setButtonDrawable(0)

        @Suppress("DEPRECATION")
        setTextColor(resources.getColorStateList(R.color.cb_filter_tag))

        setButtonDrawable(null)

        // 设置icon在上，文字在下
        setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0)
        gravity = Gravity.CENTER_HORIZONTAL

        // 设置均分布局
        val params = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1f
        layoutParams = params

        setPadding(0, DensityUtils.dp2px(6f), 0, 0)

        // 关键在这里，设置水波纹及点击范围为该布局
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上 借用主题中的无边框水波纹资源
            val value = TypedValue()
            // The true flag resolves theme references, so value.resourceId holds the final
            // resource the attribute points to; the background drawable read from it may be null,
            // and the TypedArray is recycled before the drawable is assigned.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
            val attrs: IntArray = intArrayOf(android.R.attr.background)
            val a: TypedArray = context.obtainStyledAttributes(value.resourceId, attrs)
            val background: Drawable? = a.getDrawable(0)
            a.recycle()
            this.background = background
        }
    }

    /**
     * NOTE color 不为 0 时设置文字颜色；colorState 不为 0 时恢复默认的颜色状态列表
     *
     */
    fun updateIcon(resId: Int, color: Int = 0, colorState: Int = 0) {
        // The icon always replaces the top drawable. The color parameter is read as a colour
        // resource id, not an ARGB value. A non-zero colorState only acts as a switch back to
        // R.color.cb_filter_tag and is applied last, so it wins when both are set.
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
        if (color != 0) {
            setTextColor(resources.getColor(color));
        }
        if (colorState != 0) {
            @Suppress("DEPRECATION")
            setTextColor(resources.getColorStateList(R.color.cb_filter_tag))
        }
    }
}
