package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.RecyItemClickListener2
import com.zentera.brirotro.mine.bean.AddressBean

/**
 * 地址列表: a tap selects the row (selectedId) before the listener runs, so selectedAddress is the
 * tapped address. removeItem/updateItem only notify; the screen changes list itself.
 */
class AddressAdapter : RecyclerView.Adapter<AddressAdapter.AddressVH>() {

    var list: ArrayList<AddressBean> = ArrayList()
    var selectedId: Long = 0L
    var isSelectMode = false
    val selectedAddress: AddressBean?
        get() = list.firstOrNull { it.id == selectedId }

    private var itemClickListener: RecyItemClickListener2? = null
    private var deleteListener: (View, Int) -> Unit = { _, _ -> }
    private var editListener: (Int) -> Unit = {}

    fun setOnItemClickListener(listener: RecyItemClickListener2) {
        itemClickListener = listener
    }

    fun setOnDeleteListener(listener: (View, Int) -> Unit) {
        deleteListener = listener
    }

    fun setOnEditListener(listener: (Int) -> Unit) {
        editListener = listener
    }

    fun notifyDataChanged() = notifyDataSetChanged()

    fun updateItem(position: Int) = notifyItemChanged(position)

    fun removeItem(position: Int) = notifyItemRemoved(position)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressVH =
            AddressVH(LayoutInflater.from(parent.context).inflate(R.layout.mine_item_address, parent, false))

    override fun onBindViewHolder(holder: AddressVH, position: Int) {
        val address = list[position]
        holder.tvName.text = address.receiverName
        holder.tvMobile.text = address.receiverMobile
        holder.tvAddress.text = address.receiverAddress
        holder.ivSelect.visibility = if (address.id == selectedId) View.VISIBLE else View.INVISIBLE
    }

    inner class AddressVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)!!
        val tvMobile: TextView = itemView.findViewById(R.id.tvMobile)!!
        val tvAddress: TextView = itemView.findViewById(R.id.tvAddress)!!
        val ivSelect: View = itemView.findViewById(R.id.ivSelect)!!

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                selectedId = list[adapterPosition].id
                val position = adapterPosition
                notifyDataSetChanged()
                itemClickListener?.itemClickListener(itemView, position)
            }
            itemView.findViewById<View>(R.id.tvEdit)!!.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) editListener(adapterPosition)
            }
            itemView.findViewById<View>(R.id.tvDelete)!!.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) deleteListener(it, adapterPosition)
            }
        }
    }
}
