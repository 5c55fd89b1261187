package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.BillListBean

/**
 * 余额: a head row with the balance, the amount being withdrawn and the withdraw button, then one
 * row per bill.
 */
class BillListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val bills = ArrayList<BillListBean.BillBean>()
    private var accountBalanceAmount = 0.0
    private var remainAmountTips = ""
    private var withdrawingAmount = 0.0
    private var withdrawingAmountTips = ""
    var onWithdrawClick: () -> Unit = {}

    fun getBills(): ArrayList<BillListBean.BillBean> = bills

    fun setAccountBalanceAmount(amount: Double) {
        accountBalanceAmount = amount
    }

    fun setRemainAmountTips(tips: String) {
        remainAmountTips = tips
    }

    fun setWithdrawingAmount(amount: Double) {
        withdrawingAmount = amount
    }

    fun setWithdrawingAmountTips(tips: String) {
        withdrawingAmountTips = tips
    }

    override fun getItemCount(): Int = bills.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) HeadVH(inflater.inflate(R.layout.mine_item_balance_head, parent, false))
        else RecordVH(inflater.inflate(R.layout.mine_item_record, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadVH) {
            holder.tvBalance.text = String.format("%.2f", accountBalanceAmount)
            holder.tvRemainTips.text = remainAmountTips
            holder.tvWithdrawingTips.text = withdrawingAmountTips
            holder.tvWithdrawing.text = String.format("%.2f", withdrawingAmount)
        } else if (holder is RecordVH) {
            val bill = bills[position - 1]
            holder.bind(bill.title, bill.time, bill.amount)
        }
    }

    inner class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBalance: TextView = itemView.findViewById(R.id.tvBalance)!!
        val tvRemainTips: TextView = itemView.findViewById(R.id.tvRemainTips)!!
        val tvWithdrawingTips: TextView = itemView.findViewById(R.id.tvWithdrawingTips)!!
        val tvWithdrawing: TextView = itemView.findViewById(R.id.tvWithdrawing)!!

        init {
            itemView.findViewById<View>(R.id.btnWithdraw)!!.setOnClickListener { onWithdrawClick() }
        }
    }
}
