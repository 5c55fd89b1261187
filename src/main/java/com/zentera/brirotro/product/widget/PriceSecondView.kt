package com.zentera.brirotro.product.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.zentera.brirotro.R

/**
 * The price of a product in a list: the price, or for a product paid with flowers the flowers
 * plus the amount paid.
 */
open class PriceSecondView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setPrice(price: String?, paymentAmount: String?, flowerAmount: Int) {
        text = if (flowerAmount > 0) context.getString(R.string.flower_price, flowerAmount, paymentAmount ?: "") else price
    }
}
