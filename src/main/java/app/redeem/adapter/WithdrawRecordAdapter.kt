package app.redeem.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zentera.brirotro.R
import com.zentera.brirotro.redeem.bean.WithdrawRecordBean

/** The rows of the withdrawal records: title, time, money and its state. */
class WithdrawRecordAdapter : RecyclerView.Adapter<WealthRecordAdapter.RecordHolder>() {
    val data = ArrayList<WithdrawRecordBean>()

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WealthRecordAdapter.RecordHolder =
            WealthRecordAdapter.RecordHolder(LayoutInflater.from(parent.context).inflate(R.layout.redeem_record_item, parent, false))

    override fun onBindViewHolder(holder: WealthRecordAdapter.RecordHolder, position: Int) {
        val record = data[position]
        holder.tvTitle.text = record.title
        holder.tvTime.text = record.createTime
        holder.tvAmount.text = record.money
        holder.tvStatus.text = record.statusCn
    }
}
