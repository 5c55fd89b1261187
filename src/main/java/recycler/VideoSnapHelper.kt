package recycler

import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

/**
 * Snaps a list of full-screen videos one page at a time, the settled page's edge on the list's
 * edge that the gravity names: BOTTOM lines up bottoms, any other gravity tops.
 */
class VideoSnapHelper(private val gravity: Int) : PagerSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val dy = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM)
            layoutManager.getDecoratedBottom(targetView) - layoutManager.height
        else layoutManager.getDecoratedTop(targetView)
        return intArrayOf(0, dy)
    }
}
