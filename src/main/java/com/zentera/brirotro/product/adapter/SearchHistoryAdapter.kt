package com.zentera.brirotro.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.common.utils.CacheUtils

/**
 * The searches kept by SearchActivity under "searchHistory" ("a,b,c,"), the latest first.
 */
class SearchHistoryAdapter : RecyclerView.Adapter<SearchHistoryAdapter.HistoryVH>() {

    private val data = ArrayList<String>()
    private var historyItemClickListener: (String) -> Unit = {}

    fun refresh() {
        data.clear()
        data.addAll((CacheUtils.get("searchHistory") ?: "").split(',').filter { it.isNotBlank() }.reversed())
        notifyDataSetChanged()
    }

    fun setOnHistoryItemClickListener(listener: (String) -> Unit) {
        historyItemClickListener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HistoryVH(View.inflate(parent.context, R.layout.product_search_history_item, null))

    override fun onBindViewHolder(holder: HistoryVH, position: Int) {
        holder.tvHistory.text = data[position]
    }

    inner class HistoryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHistory = itemView as TextView

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) historyItemClickListener(data[adapterPosition])
            }
        }
    }
}
