/*
 * Moves an indicator view sideways in step with a ViewPager's scroll by rewriting its left margin.
 */
package app.product.adapter

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import app.storage.DensityUtils

class DetailsIndicatorPageListener(
        private  val params:LinearLayout.LayoutParams,
        private  val view:View
) :ViewPager.SimpleOnPageChangeListener() {

    /**
     * For example, position 2 with offset 0.25 gives 2.25 × dpToPx(45) pixels, truncated by toInt.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Slide the indicator 45dp per page as the pager scrolls
        params.leftMargin = ((position + positionOffset) * DensityUtils.dpToPx(45f)).toInt()
        // Reassigning the params makes the view apply the new margin.
        view.layoutParams = params
    }

}
