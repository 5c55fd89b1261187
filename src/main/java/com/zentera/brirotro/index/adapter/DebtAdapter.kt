package com.zentera.brirotro.index.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

/**
 * The debt screen's list: one line per unpaid debt, "product · reason · amount". The debts come as
 * Gson's maps (DebtTotalBean.orderDebts), read by the server's field names.
 */
class DebtAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var debts: List<Any> = emptyList()

    fun setData(debts: List<Any>?) {
        this.debts = debts ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = debts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.setPadding(0, 12, 0, 12)
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val debt = debts[position] as Map<*, *>
        (holder.itemView as TextView).text = listOf("productName", "reason", "amount")
                .mapNotNull { debt[it]?.toString() }.joinToString(" · ")
    }
}
