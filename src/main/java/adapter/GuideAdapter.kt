package adapter

import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zentera.brirotro.R

/**
 * The first-run guide's pages (GuideActivity): one full-screen picture each.
 */
class GuideAdapter : PagerAdapter() {
    private val pages = intArrayOf(R.color.guide_page_1, R.color.guide_page_2, R.color.guide_page_3)

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = ImageView(container.context)
        page.setBackgroundColor(ContextCompat.getColor(container.context, pages[position]))
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
