/*
 * Shows a fixed product-info title followed by one name/value row per extra-info entry, each row
 * followed by a thin divider. Both constructors add the title first, so it is always child 0.
 * Assigning data, directly or through setData, removes everything after that child and rebuilds
 * the rows, so repeated assignments replace earlier rows instead of stacking them.
 */
package com.zentera.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.ProductDetailBean

/**
 * 商品信息视图
 */
class ProductInfoView : LinearLayout {

    var data = ArrayList<ProductDetailBean.ExtraInfo>()
        set(value) {
            // Keeps the title at index 0: after three earlier entries there are 1 + 3×2 = 7
            // children, so removeViews(1, 6) drops every row and divider; the guard skips the call
            // when only the title exists.
            if (childCount > 1) {
                removeViews(1, childCount - 1)
            }
            for (extraInfo in value) {
                val ll = LinearLayout(context)
                ll.orientation = HORIZONTAL
                val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                params.topMargin = DensityUtils.dp2px(context, 8f)
                params.bottomMargin = DensityUtils.dp2px(context, 8f)
                ll.layoutParams = params

                val tv1 = TextView(context)
                // Width 0 with weights 1 and 2 splits the row's width between the two texts,
                // giving the name one third and the value two thirds.
                val params1 = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
                params1.weight = 1f
                tv1.text = extraInfo.getPropertyName()
                tv1.textSize = 13f
                tv1.layoutParams = params1
                tv1.gravity = Gravity.CENTER_VERTICAL
                ll.addView(tv1)

                val tv2 = TextView(context)
                val params2 = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
                params2.weight = 2f
                tv2.text = extraInfo.getPropertyValue()
                tv2.textSize = 13f
                tv2.gravity = Gravity.LEFT
                tv2.setTextColor(context.resources.getColor(R.color.gray))
                tv2.layoutParams = params2
                ll.addView(tv2)

                // A divider is added after every row, the last included.
                val line = View(context)
                val params4 = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f))
                line.setBackgroundResource(R.color.line)
                line.layoutParams = params4
                addView(ll)
                addView(line)
            }
        }

    /**
     * Renamed on the JVM because the data property already generates a setData with the same
     * signature.
     */
    @JvmName("putData")
    fun setData(extraInfos: ArrayList<ProductDetailBean.ExtraInfo>) {
        data = extraInfos
    }

    constructor(context: Context?) : super(context!!) {
        addTitle()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        addTitle()
    }

    private fun addTitle() {
        // Padding of 24dp at the sides and 30dp on top frames the title and all rows; bottom
        // padding is zero.
        setPadding(DensityUtils.dp2px(context, 24f), DensityUtils.dp2px(context, 30f), DensityUtils.dp2px(context, 24f), 0)
        orientation = VERTICAL
        val titleText = TextView(context)
        val titleParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleParams.bottomMargin = DensityUtils.dp2px(context, 16f)
        titleText.layoutParams = titleParams
        titleText.text = context.getString(R.string.product_info)
        titleText.textSize = 18f
        addView(titleText)
    }

}
