package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.FreezeDetailBean

/**
 * 冻结明细: what froze part of the free-deposit quota.
 */
class FreezeDetailAdapter : RecyclerView.Adapter<RecordVH>() {

    var data: ArrayList<FreezeDetailBean> = ArrayList()

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordVH =
            RecordVH(LayoutInflater.from(parent.context).inflate(R.layout.mine_item_record, parent, false))

    override fun onBindViewHolder(holder: RecordVH, position: Int) {
        val item = data[position]
        holder.bind(item.title, item.time, String.format("%.2f", item.amount))
    }
}
