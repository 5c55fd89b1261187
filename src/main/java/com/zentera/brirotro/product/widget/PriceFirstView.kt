package com.zentera.brirotro.product.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The price of the first products of a home block, shown as PriceSecondView shows it.
 */
class PriceFirstView(context: Context, attrs: AttributeSet? = null) : PriceSecondView(context, attrs)
