/*
 * Shows a row of filter tags above a two-column grid of the selected tag's children. setData
 * builds one equal-width tag per group and selects the first one. A tap on a tag unchecks all tags
 * and loads that group's children, and then the tag toggles itself on. Picking a grid item clears
 * every group's child flags before the id is reported.
 */
package com.zentera.brirotro.college.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.core.view.get
import com.zentera.brirotro.R
import com.zentera.brirotro.college.adapter.CollegeFilterAdapter
import com.zentera.brirotro.college.bean.CollegeFilterBean
import kotlinx.android.synthetic.main.view_college_filter.view.*

class CollegeFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var adapter: CollegeFilterAdapter
    // This is a copy of the groups, kept so the item-click handler can reach children of every
    // group, not only the one shown.
    private var filters: ArrayList<CollegeFilterBean> = ArrayList()
    var filterSelectedListener: ((filterId: Int) -> Unit)? = null
    var filterClearListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_college_filter, this)
        recySubFilter.layoutManager = GridLayoutManager(context, 2)
        adapter = CollegeFilterAdapter()
        recySubFilter.adapter = adapter
        adapter.setOnItemClickListener { filterId ->
            // 清空选择状态
            for (filterBean in filters) {
                for (bean in filterBean.children) {
                    bean.isChecked = false
                }
            }
            filterSelectedListener?.invoke(filterId)
        }
        adapter.setOnClearListener {
            filterClearListener?.invoke()
        }
    }

    fun setData(filters: ArrayList<CollegeFilterBean>) {
        this.filters.clear()
        this.filters.addAll(filters)
        rgFilter.removeAllViews()
        // The weight sum equals the tag count and each tag has weight 1, so with 4 groups each tag
        // takes a quarter of the row.
        rgFilter.weightSum = filters.size.toFloat()
        filters.forEach { filterBean ->
            val view = CollegeFilterTagView(context)
            view.setText(filterBean.label)
            val params = RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            params.weight = 1f
            view.layoutParams = params
            // This runs before the tag toggles. Every tag, this one included, is unchecked, and
            // then toggle re-checks this one, so tapping an already selected tag leaves it
            // selected.
            view.checkedChangeBeforeListener = {
                rgFilter.children.forEach {
                    (it as CollegeFilterTagView).isChecked = false
                }
                adapter.setData(filterBean.children)
                adapter.notifyDataSetChanged()
            }
            rgFilter.addView(view)
        }
        // 默认选中一个tag
        (rgFilter[0] as CollegeFilterTagView).isChecked = true
        adapter.setData(filters[0].children)
        adapter.notifyDataSetChanged()
    }
}
