package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.RefundDetailActivity
import com.zentera.brirotro.mine.bean.PledgeBean

/**
 * 押金: a head row with the totals and the refund button, then the journals. A refund journal
 * opens its progress.
 */
class PledgeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: PledgeBean? = null
    private var refundClickListener: () -> Unit = {}

    fun setRefundClickListener(listener: () -> Unit) {
        refundClickListener = listener
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = if (data == null) 0 else data!!.pledgeJournals.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) HeadVH(inflater.inflate(R.layout.mine_item_pledge_head, parent, false))
        else RecordVH(inflater.inflate(R.layout.mine_item_record, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pledge = data ?: return
        if (holder is HeadVH) {
            holder.tvPledgeTotal.text = String.format("%.2f", pledge.pledgeTotal)
            holder.tvPledgeFrozen.text = String.format("%.2f", pledge.pledgeFrozen)
            holder.tvPledgeRefunding.text = String.format("%.2f", pledge.pledgeRefunding)
            holder.tvWithdrawingTip.text = pledge.withdrawingTip
        } else if (holder is RecordVH) {
            val journal = pledge.pledgeJournals[position - 1]
            holder.bind(journal.title, journal.time, journal.amount)
            val refundId = journal.refundId
            holder.itemView.setOnClickListener(if (refundId == null) null else View.OnClickListener {
                RefundDetailActivity.start(it.context, refundId)
            })
        }
    }

    inner class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPledgeTotal: TextView = itemView.findViewById(R.id.tvPledgeTotal)!!
        val tvPledgeFrozen: TextView = itemView.findViewById(R.id.tvPledgeFrozen)!!
        val tvPledgeRefunding: TextView = itemView.findViewById(R.id.tvPledgeRefunding)!!
        val tvWithdrawingTip: TextView = itemView.findViewById(R.id.tvWithdrawingTip)!!

        init {
            itemView.findViewById<View>(R.id.btnRefund)!!.setOnClickListener { refundClickListener() }
        }
    }
}
