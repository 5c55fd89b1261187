/*
 * Presents a list of filters as a flat run of rows: each filter from index 1 of data gets a title
 * row that sums up its selected options, followed by one toggleable row per special option. Row
 * positions are never stored. getItemViewType, getFilterBean and getFilterTag each recompute them
 * by walking data and adding up option counts, so they must agree with getItemCount. Tapping a
 * title reports the filter and its index to itemClickListener. Tapping an option flips its
 * selected flag, copies the flag to matching filterOptions entries, then calls filterClickListener
 * and refreshes all rows.
 */
package app.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import app.storage.DensityUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.FilterBean
import com.zentera.brirotro.product.bean.FilterTagBean
import com.zentera.brirotro.utils.FontUtils

/**
 * Flattens the filters from index 1 on into rows: each filter's title row
 * is followed by one row per entry of its special filter options.
 */
class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning replaces the contents of the held list with the given items and redraws, so the
     * holders keep reading the same list instance.
     */
    var data: ArrayList<FilterBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    /**
     * Receives the filter's order among the shown filters (its index in data minus one) and the
     * filter itself.
     */
    var itemClickListener: ((Int, FilterBean) -> Unit) = { _, _ -> }
    /**
     * Called with no arguments after an option row's selection has flipped.
     */
    var filterClickListener: (() -> Unit) = {}

    companion object {
        const val TITLE = 0
        const val BODY = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TITLE) {
            val view = View.inflate(parent.context, R.layout.product_filter_item, null)
            FilterVH(view)
        } else {
            val view = View.inflate(parent.context, R.layout.product_filter_tag_item, null)
            FilterTagVH(view)
        }
    }

    override fun getItemCount(): Int {
        // There is one title row per filter after index 0, plus each filter's special option rows;
        // filters with 2 and 3 options give 2 + 5 = 7 rows.
        var count = data.size - 1
        for (i in 1..data.lastIndex) {
            if (data[i].specialFilterOptions != null) {
                count += data[i].specialFilterOptions!!.size
            }
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // pos is the current filter's title position and tagCount the last row belonging to it.
        // With filters of 2 and 3 options, the titles sit at 0 and 3 and the options at 1–2 and
        // 4–6.
        var pos = 0
        var tagCount = 0
        for (i in 1..data.lastIndex) {
            if (data[i].specialFilterOptions != null) {
                tagCount += data[i].specialFilterOptions!!.size
            }
            if (position == pos) {
                return TITLE
            }
            // The rows after the title up to tagCount are this filter's options; a filter with no
            // options leaves tagCount below pos, so that range is empty.
            pos++
            if (pos <= position && tagCount >= position) {
                return BODY
            }
            // The next title follows the last option row, and tagCount restarts from it before the
            // next group's size is added.
            pos = tagCount + 1
            tagCount = pos
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TITLE) {
            holder as FilterVH
            // The summary reads filterOptions, not the special options shown as rows; the option
            // click keeps the two in step by copying selection into matching filterOptions
            // entries.
            val filterBean = getFilterBean(position)
            if (filterBean != null) {
                holder.tvTitle.text = filterBean.filterTitle
                val stringBuilder = StringBuilder()
                var count = 0
                filterBean.filterOptions.forEach {
                    if (it.selected) {
                        count++
                        stringBuilder.append("，")
                        stringBuilder.append(it.optionTitle)
                    }
                }
                // Nothing or everything selected counts as "all"
                if (count == 0 || count == getFilterBean(position)!!.filterOptions.size) {
                    holder.tvHasFilter.isChecked = false
                    holder.tvHasFilter.text = holder.itemView.context.getString(R.string.all)
                    return
                }
                holder.tvHasFilter.isChecked = true
                // Every selected title was prefixed with a full-width comma, so dropping the first
                // character leaves X，Z when X and Z are selected.
                stringBuilder.deleteCharAt(0)
                holder.tvHasFilter.text = stringBuilder.toString()
            }
        } else {
            holder as FilterTagVH
            val bean = getFilterTag(position)
            if (bean != null) {
                (holder.itemView as CheckedTextView).text = bean.optionTitle.replace(" / ", "\n")
                (holder.itemView as CheckedTextView).isChecked = bean.selected
            }
        }
    }

    /**
     * Returns the filter whose title sits exactly at position, using the same walk as
     * getItemViewType; option rows and positions past the end give null.
     */
    fun getFilterBean(position: Int): FilterBean? {
        var pos = 0
        var tagCount = 0
        for (i in 1..data.lastIndex) {
            if (data[i].specialFilterOptions != null) {
                tagCount += data[i].specialFilterOptions!!.size
            }
            if (position == pos) {
                return data[i]
            }
            pos = tagCount + 1
            tagCount = pos
        }
        return null
    }

    /**
     * Expects an option row position; onBindViewHolder calls it only for rows that are not titles.
     */
    private fun getFilterTag(position: Int): FilterTagBean? {
        var pos = 0
        var tagCount = 0
        for (i in 1..data.lastIndex) {
            if (data[i].specialFilterOptions != null) {
                tagCount += data[i].specialFilterOptions!!.size
                if (position <= tagCount) {
                    // Here tagCount is the last option row of the group. With groups of 2 and 3,
                    // position 4 maps to index 4 - 3 - 1 = 0 of the second group.
                    return data[i].specialFilterOptions!![position - pos - 1]
                }
                // Steps past this group's rows onto the next group's title position, which pos
                // then records.
                tagCount++
            } else {
                tagCount++
            }
            pos = tagCount
        }
        return null
    }

    inner class FilterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val tvHasFilter = itemView.findViewById<View>(R.id.tvHasFilter) as CheckedTextView

        init {
            FontUtils.bold(tvTitle)
            // Inflating with a null parent leaves no layout params, so they are set here, adding
            // 20dp above each title.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.topMargin = DensityUtils.dpToPx(itemView.context, 20f)
            }
            itemView.setOnClickListener {
                val filterBean = getFilterBean(adapterPosition)!!
                // Index 0 of data has no rows, so subtracting one gives the title's order among
                // the shown filters.
                itemClickListener(data.indexOf(filterBean) - 1, filterBean)
            }
        }
    }

    inner class FilterTagVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.rightMargin = DensityUtils.dpToPx(itemView.context, 6f)
                it.bottomMargin = DensityUtils.dpToPx(itemView.context, 6f)
            }
            itemView.setOnClickListener {
                val bean = getFilterTag(adapterPosition)
                // At most five selected options per group; deselecting is always allowed
                for (item in data) {
                    // The identity check finds the group that owns this exact option object.
                    if (item.specialFilterOptions?.any { it === bean } == true) {
                        var count = 0
                        item.specialFilterOptions!!.forEach {
                            if (it.selected) ++count
                        }
                        // Only the group that holds the tapped option is counted, so a group
                        // already at five blocks selecting a new option in that group alone.
                        if (count >= 5) {
                            if (!bean!!.selected) {
                                ToastUtils.show(itemView.context, itemView.context.getString(R.string.brand_max))
                                return@setOnClickListener
                            }
                        }
                    }
                }

                // The flip happens only when the cap check above did not return.
                bean!!.selected = !bean.selected
                // Entries in filterOptions are matched by equality rather than identity, so the
                // title summary built in onBindViewHolder sees the new state.
                data.forEach {
                    it.filterOptions.forEach { bean2 ->
                        if (bean2 == bean) {
                            bean2.selected = bean.selected
                        }
                    }
                }
                filterClickListener()
                // A full refresh redraws both the tapped option and its group's title summary.
                notifyDataSetChanged()
            }
        }
    }
}
