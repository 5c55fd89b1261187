/*
 * Gives a ViewPager a stacked look. Pages to the right slide back behind the current page and
 * shrink and fade with distance, while pages up to one width to the left only shift slightly.
 */
package com.zentera.brirotro.beauty.widget

import android.support.v4.view.ViewPager
import android.view.View
import app.storage.DensityUtils

class ScaleFadePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val w = page.width
        val h = page.height
        if (position > 0) {
            // Pages to the right are pulled back behind the current one, shrinking and fading with distance
            page.translationX = (DensityUtils.dp(15f) - w) * position + DensityUtils.dp(20f)
            page.pivotX = w.toFloat()
            page.pivotY = (h / 2).toFloat()
            // At position 1 a page is drawn at 90% scale and 80% alpha, and at position 2 at 80%
            // scale and 60% alpha.
            val s = 1f - 0.1f * position
            page.scaleX = s
            page.scaleY = s
            val alpha = 1f - 0.2f * position
            page.alpha = alpha
        } else if (position >= -1) {
            page.translationX = DensityUtils.dp(22f) * position
        }
    }

}
