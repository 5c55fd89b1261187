package app.order.adapter

import app.storage.FormatUtils
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.RecyItemClickListener2
import com.zentera.brirotro.order.bean.OrderListRespBean

/**
 * Rows of one order list tab: the product, the order number and the amount. A row click reports the
 * row's position in data.
 */
class OrderAdapter : RecyclerView.Adapter<OrderAdapter.OrderVH>() {

    var data = ArrayList<OrderListRespBean.OrderBean>()

    private var listener: RecyItemClickListener2? = null

    fun setOnItemClickListener(listener: RecyItemClickListener2) {
        this.listener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderVH {
        return OrderVH(LayoutInflater.from(parent.context).inflate(R.layout.order_item_order, parent, false))
    }

    override fun onBindViewHolder(holder: OrderVH, position: Int) {
        val order = data[position]
        ImageLoadUtils.display(holder.ivProduct, order.imgUrl)
        holder.tvProductName.text = order.productName
        holder.tvOrderNo.text = holder.itemView.context.getString(R.string.order_id, order.orderNoString)
        holder.tvOrderAmount.text = FormatUtils.formatMoney(order.orderAmount)
        holder.itemView.setOnClickListener { listener?.itemClickListener(it, position) }
    }

    class OrderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivProduct = itemView.findViewById(R.id.ivProduct) as ImageView
        val tvProductName = itemView.findViewById(R.id.tvProductName) as TextView
        val tvOrderNo = itemView.findViewById(R.id.tvOrderNo) as TextView
        val tvOrderAmount = itemView.findViewById(R.id.tvOrderAmount) as TextView
    }
}
