package app.redeem.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.redeem.bean.WealthRecordBean

/** The rows of the flower or water log: title, time and the signed amount. */
class WealthRecordAdapter : RecyclerView.Adapter<WealthRecordAdapter.RecordHolder>() {
    val data = ArrayList<WealthRecordBean>()

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder =
            RecordHolder(LayoutInflater.from(parent.context).inflate(R.layout.redeem_record_item, parent, false))

    override fun onBindViewHolder(holder: RecordHolder, position: Int) {
        val record = data[position]
        holder.tvTitle.text = record.title
        holder.tvTime.text = record.createTime
        holder.tvAmount.text = if (record.amount > 0) "+${record.amount}" else record.amount.toString()
    }

    class RecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    }
}
