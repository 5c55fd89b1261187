package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.QuotaBean

/**
 * 额度记录: one row per change of the free-deposit quota.
 */
class QuotaRecordAdapter : RecyclerView.Adapter<RecordVH>() {

    val data: ArrayList<QuotaBean> = ArrayList()

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordVH =
            RecordVH(LayoutInflater.from(parent.context).inflate(R.layout.mine_item_record, parent, false))

    override fun onBindViewHolder(holder: RecordVH, position: Int) {
        val item = data[position]
        holder.bind(item.title, item.time, item.amount)
    }
}
