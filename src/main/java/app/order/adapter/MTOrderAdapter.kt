package app.order.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.order.bean.MTOrderGroupModel
import com.zentera.brirotro.order.widget.MTOrderView

/**
 * The host app's archived orders: one card an order, with its number, its state and one row a product.
 * The list is replaced with setOrderList or grown through getOrderList; refresh redraws it.
 */
class MTOrderAdapter : RecyclerView.Adapter<MTOrderAdapter.GroupVH>() {

    private var orderList = ArrayList<MTOrderGroupModel>()

    fun getOrderList(): ArrayList<MTOrderGroupModel> = orderList

    fun setOrderList(list: ArrayList<MTOrderGroupModel>) {
        orderList = list
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = orderList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupVH {
        return GroupVH(LayoutInflater.from(parent.context).inflate(R.layout.order_item_mt_order, parent, false))
    }

    override fun onBindViewHolder(holder: GroupVH, position: Int) {
        val group = orderList[position]
        holder.tvOrderNo.text = holder.itemView.context.getString(R.string.order_id, group.orderNo)
        holder.tvStatus.text = group.statusText
        holder.llProducts.removeAllViews()
        for (product in group.products) {
            val productView = MTOrderView(holder.itemView.context)
            productView.setData(product)
            holder.llProducts.addView(productView)
        }
    }

    class GroupVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOrderNo = itemView.findViewById(R.id.tvOrderNo) as TextView
        val tvStatus = itemView.findViewById(R.id.tvStatus) as TextView
        val llProducts = itemView.findViewById(R.id.llProducts) as LinearLayout
    }
}
