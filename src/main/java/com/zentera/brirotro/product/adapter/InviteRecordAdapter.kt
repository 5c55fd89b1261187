package com.zentera.brirotro.product.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.product.bean.InviteRecordBean
import com.zentera.common.utils.ImageLoadUtils

/**
 * The friends who opened the user's share link; a tap reports the row's position.
 */
class InviteRecordAdapter : RecyclerView.Adapter<InviteRecordAdapter.RecordVH>() {

    val data = ArrayList<InviteRecordBean>()
    private var itemClickListener: (Int) -> Unit = {}

    fun setData(list: List<InviteRecordBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RecordVH(View.inflate(parent.context, R.layout.product_invite_record_item, null))

    override fun onBindViewHolder(holder: RecordVH, position: Int) {
        ImageLoadUtils.display(holder.ivAvatar, data[position].img)
        holder.tvInviteInfo.text = data[position].text
    }

    inner class RecordVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvInviteInfo: TextView = itemView.findViewById(R.id.tvInviteInfo)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) itemClickListener(adapterPosition)
            }
        }
    }
}
