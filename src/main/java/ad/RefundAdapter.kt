package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.RefundBean

/**
 * 退款进度: one row per step, its state on the right.
 */
class RefundAdapter : RecyclerView.Adapter<RecordVH>() {

    private val data = ArrayList<RefundBean>()

    fun setData(list: ArrayList<RefundBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordVH =
            RecordVH(LayoutInflater.from(parent.context).inflate(R.layout.mine_item_record, parent, false))

    override fun onBindViewHolder(holder: RecordVH, position: Int) {
        val item = data[position]
        holder.bind(item.title, item.time, item.desc)
    }
}
