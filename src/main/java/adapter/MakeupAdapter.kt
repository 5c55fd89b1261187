package adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.makeup.activity.MakeupDetailActivity
import com.zentera.brirotro.makeup.bean.MakeupBean
import com.zentera.common.utils.ImageLoadUtils

/**
 * The makeup product grid; a tap opens the product's detail.
 */
class MakeupAdapter : RecyclerView.Adapter<MakeupAdapter.ViewHolder>() {

    val data = ArrayList<MakeupBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.makeup_list_item, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val makeup = data[position]
        holder.name.text = makeup.name
        ImageLoadUtils.display(holder.pic, makeup.pic)
        holder.itemView.setOnClickListener { MakeupDetailActivity.start(it.context, makeup.skuId) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pic: ImageView = view.findViewById(R.id.ivMakeupPic)
        val name: TextView = view.findViewById(R.id.tvMakeupName)
    }
}
