package ad

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.MsgBean
import com.zentera.brirotro.mine.bean.MsgTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 一组消息: every message of the group with its own unread dot. Times are seconds; a message of the
 * server's day shows the hour, an older one the date.
 */
class MsgGroupAdapter : RecyclerView.Adapter<MsgGroupAdapter.MsgVH>() {

    private var msgTime: MsgTime? = null
    private var serviceTime = 0L
    private var itemClickListener: (Int, View, MsgBean) -> Unit = { _, _, _ -> }

    fun setMsgTime(msgTime: MsgTime?) {
        this.msgTime = msgTime
    }

    fun setServiceTime(serviceTime: Long) {
        this.serviceTime = serviceTime
    }

    fun setItemClickListener(listener: (Int, View, MsgBean) -> Unit) {
        itemClickListener = listener
    }

    fun refreshItem(position: Int) = notifyItemChanged(position)

    override fun getItemCount(): Int = msgTime?.msgGroup?.msgList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgVH =
            MsgVH(LayoutInflater.from(parent.context).inflate(R.layout.mine_msg_item_body_new, parent, false))

    override fun onBindViewHolder(holder: MsgVH, position: Int) {
        val msg = msgTime!!.msgGroup.msgList[position]
        holder.tvTitle.text = msg.notificationType
        holder.tvMsg.text = msg.msg
        val pattern = if (serviceTime / 86400 == msg.creationTimestamp / 86400) "HH:mm" else "yyyy-MM-dd"
        holder.tvTime.text = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(msg.creationTimestamp * 1000))
        holder.dot.visibility = if (msg.isRead == 1) View.GONE else View.VISIBLE
    }

    inner class MsgVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)!!
        val tvMsg: TextView = itemView.findViewById(R.id.tvMsg)!!
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)!!
        val dot: View = itemView.findViewById(R.id.dot)!!

        init {
            for (id in intArrayOf(R.id.cardSecond, R.id.cardThird, R.id.dotHalf, R.id.tvMsgCount)) {
                itemView.findViewById<View>(id)!!.visibility = View.GONE
            }
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener(adapterPosition, itemView, msgTime!!.msgGroup.msgList[adapterPosition])
                }
            }
        }
    }
}
