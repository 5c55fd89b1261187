package ad

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zentera.brirotro.R

/**
 * A row of mine_item_record: title and time on the left, an amount or a state on the right. The
 * account lists (bills, points, quota, frozen amounts, deposits, refund steps) share it.
 */
class RecordVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)!!
    private val tvTime: TextView = itemView.findViewById(R.id.tvTime)!!
    private val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)!!

    fun bind(title: String, time: String, amount: String) {
        tvTitle.text = title
        tvTime.text = time
        tvAmount.text = amount
    }
}
