/*
 * Inflates a brand-entry layout into this ConstraintLayout and, through setData, fills it. The
 * icon and description are hidden when their values are empty. The brand name is always set, and a
 * click anywhere on the view routes to the target URL with the brand appended.
 */
package com.zentera.brirotro.product.widget

import android.content.Context
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R

import kotlinx.android.synthetic.main.view_brand_enter.view.*

import java.net.URLEncoder

class BrandEnterView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        // Passing this with attachToRoot true adds the layout's children directly to this view, so
        // the synthetic ivBrand, tvContent and tvBrandName lookups resolve on it.
        LayoutInflater.from(context).inflate(R.layout.view_brand_enter, this, true)
    }


    fun setData(iconUrl: String?, operDescription: String?, brand: String, skipTargetUrl: String) {
        if (TextUtils.isEmpty(iconUrl)) {
            ivBrand.visibility = View.GONE
        } else {
            ivBrand.visibility = View.VISIBLE
            // The isEmpty check above returned false, so iconUrl is non-null here.
            ImageLoadUtils.display(ivBrand, iconUrl!!)
        }

        if (TextUtils.isEmpty(operDescription)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = operDescription
        }
        tvBrandName.text = brand
        // Each call replaces the previous click listener, so the last data set decides the route.
        setOnClickListener {
            // The encoded brand is appended with an ampersand, so skipTargetUrl must already
            // contain a query; for example, target ?id=1 with brand "A B" gives
            // ?id=1&brandName=A+B.
            SchemeRouter.route(context, Uri.parse("$skipTargetUrl&brandName=${URLEncoder.encode(brand)}"))
        }

    }

}
