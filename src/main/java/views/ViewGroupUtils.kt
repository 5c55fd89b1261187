package views

import android.view.View
import android.view.ViewGroup

/**
 * A child of a view group by position (a tab strip's tab, a radio group's button).
 */
object ViewGroupUtils {
    @JvmStatic
    fun getChildAt(group: ViewGroup, index: Int): View = group.getChildAt(index)

    @JvmStatic
    fun getChild(group: ViewGroup, index: Int): View = getChildAt(group, index)

    @JvmStatic
    fun getItemView(group: ViewGroup, index: Int): View = getChildAt(group, index)
}
