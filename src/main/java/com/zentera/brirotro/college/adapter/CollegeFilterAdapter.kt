package com.zentera.brirotro.college.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.college.bean.CollegeFilterBean

/**
 * The categories of one filter tab. A tap on a category picks it (the listener gets its id); a tap
 * on the picked one clears the filter.
 */
class CollegeFilterAdapter : RecyclerView.Adapter<CollegeFilterAdapter.ViewHolder>() {

    private val data = ArrayList<CollegeFilterBean>()
    private var itemClickListener: ((filterId: Int) -> Unit)? = null
    private var clearListener: (() -> Unit)? = null

    fun setData(filters: ArrayList<CollegeFilterBean>) {
        data.clear()
        data.addAll(filters)
    }

    fun setOnItemClickListener(listener: (filterId: Int) -> Unit) {
        itemClickListener = listener
    }

    fun setOnClearListener(listener: () -> Unit) {
        clearListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.college_filter_item, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = data[position]
        holder.label.text = filter.label
        holder.label.isSelected = filter.isChecked
        holder.itemView.setOnClickListener {
            if (filter.isChecked) {
                filter.isChecked = false
                clearListener?.invoke()
            } else {
                // The listener clears every flag first, so this one ends as the only pick.
                itemClickListener?.invoke(filter.id)
                filter.isChecked = true
            }
            notifyDataSetChanged()
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tvFilter)
    }
}
