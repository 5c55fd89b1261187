package decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import app.storage.DensityUtils

/**
 * Spaces the items of a list: each item after the first keeps a gap on the side the gravity names
 * (START/LEFT or TOP), so the first item stays flush with the list's edge.
 */
class ItemSpacingDecoration(private val gravity: Int) : RecyclerView.ItemDecoration() {

    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(this)
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) = attachTo(recyclerView)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        val gap = DensityUtils.dp2px(view.context, 5f)
        if ((gravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) outRect.top = gap else outRect.left = gap
    }
}
