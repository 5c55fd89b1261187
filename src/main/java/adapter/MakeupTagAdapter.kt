package adapter

import android.content.Context
import android.view.View

/**
 * Tags a rating may carry: a tap selects or deselects one; getSelectedTags gives the chosen ones in
 * their order.
 */
class MakeupTagAdapter(context: Context) : TagAdapter(context) {

    private val selected = HashSet<String>()

    override fun getView(position: Int): View {
        val view = super.getView(position)
        view.isSelected = selected.contains(data[position])
        view.setOnClickListener {
            if (!selected.remove(data[position])) {
                selected.add(data[position])
            }
            it.isSelected = selected.contains(data[position])
        }
        return view
    }

    fun getSelectedTags(): ArrayList<String> = ArrayList(data.filter { selected.contains(it) })
}
