package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.mine.bean.BankBean

/**
 * 支持的银行: a plain list of bank names to pick from.
 */
class BankAdapter : RecyclerView.Adapter<BankAdapter.BankVH>() {

    private var data: ArrayList<BankBean> = ArrayList()
    private var listener: RecyItemClickListener? = null

    /** keeps the given list itself, so a caller that refills it and calls refresh() is shown */
    fun setData(list: ArrayList<BankBean>) {
        data = list
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<BankBean> = data

    fun refresh() = notifyDataSetChanged()

    fun setItemClickListener(listener: RecyItemClickListener) {
        this.listener = listener
    }

    fun setOnItemClickListener(listener: RecyItemClickListener) = setItemClickListener(listener)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankVH =
            BankVH(LayoutInflater.from(parent.context).inflate(R.layout.dialog_single_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: BankVH, position: Int) {
        holder.tvName.text = data[position].bankName
    }

    inner class BankVH(val tvName: TextView) : RecyclerView.ViewHolder(tvName) {
        init {
            tvName.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) listener?.itemClickListener(adapterPosition)
            }
        }
    }
}
