package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.JiFenBean
import com.zentera.brirotro.mine.bean.JiFenItemBean

/**
 * 我的积分: a head row with the balance and the log's title, then the log.
 */
class JiFenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var jiFenBean: JiFenBean? = null
    var title: String = ""
    val data: ArrayList<JiFenItemBean> = ArrayList()

    override fun getItemCount(): Int = data.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) HeadVH(inflater.inflate(R.layout.mine_item_ji_fen_head, parent, false))
        else RecordVH(inflater.inflate(R.layout.mine_item_record, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadVH) {
            holder.tvBonusPoint.text = jiFenBean?.bonusPoint?.toString() ?: ""
            holder.tvRecordTitle.text = title
        } else if (holder is RecordVH) {
            val item = data[position - 1]
            holder.bind(item.title, item.time, item.bonusPoint)
        }
    }

    class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBonusPoint: TextView = itemView.findViewById(R.id.tvBonusPoint)!!
        val tvRecordTitle: TextView = itemView.findViewById(R.id.tvRecordTitle)!!
    }
}
