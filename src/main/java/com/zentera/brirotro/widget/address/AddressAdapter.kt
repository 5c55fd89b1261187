package com.zentera.brirotro.widget.address

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.RecyItemClickListener
import com.zentera.brirotro.order.bean.ProvinceBean
import com.zentera.brirotro.order.bean.ProvinceBean.CityBean
import com.zentera.brirotro.order.bean.ProvinceBean.CityBean.CountyBean

/** One level of the address picker (provinces, cities or counties): the names, the checked one marked. */
class AddressAdapter : RecyclerView.Adapter<AddressAdapter.AddressVH>() {

    var data: List<Any>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var checkPosition = -1

    var onRecyItemClickListener: RecyItemClickListener? = null

    override fun getItemCount() = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AddressVH(LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false))

    override fun onBindViewHolder(holder: AddressVH, position: Int) {
        val tvName = holder.itemView as TextView
        tvName.text = when (val item = data!![position]) {
            is ProvinceBean -> item.name
            is CityBean -> item.name
            is CountyBean -> item.name
            else -> item.toString()
        }
        tvName.setTextColor(ContextCompat.getColor(tvName.context,
                if (position == checkPosition) R.color.views_accent else R.color.views_text))
    }

    inner class AddressVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onRecyItemClickListener?.itemClickListener(adapterPosition)
                }
            }
        }
    }
}
