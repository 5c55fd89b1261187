/*
 * Merges two lists into one RecyclerView sequence: msgTimeList rows come first, then a title row
 * at position msgTimeCount, then the normalMsgList messages. getItemCount recomputes msgTimeCount.
 * getItemViewType, onBindViewHolder and the click handler all split positions on that count, so
 * they assume it was taken after the lists were last assigned. msgTimeList rows are either day
 * titles or grouped-message cards. normalMsgList rows reuse the group holder with its group-only
 * views hidden, and clicks go to itemClickListener or groupClickListener depending on which side
 * of msgTimeCount the row falls.
 */
package ad

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.storage.DensityUtils
import app.storage.FormatUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.TimeUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.MsgBean
import com.zentera.brirotro.mine.bean.MsgTime

class MsgListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the adapter position, the clicked row view and the normalMsgList entry picked in
     * GroupMsgViewHolder; the default is a no-op, so clicks before assignment do nothing.
     */
    var itemClickListener: (Int, View, MsgBean) -> Unit = { _, _, _ -> }
    /**
     * Receives the msgTimeList entry for clicked rows at or before msgTimeCount; it also defaults
     * to a no-op.
     */
    var groupClickListener: (Int, View, MsgTime) -> Unit = { _, _, _ -> }

    /**
     * Written only in getItemCount, so it holds the old size until RecyclerView asks for the count
     * again after the lists change.
     */
    private var msgTimeCount: Int = 0 // msgTimeList 的条数
    var msgTimeList: ArrayList<MsgTime> = arrayListOf()
        set(value) {
            // Copies into the existing list instead of replacing it, so the adapter keeps its own
            // list instance.
            field.clear()
            field.addAll(value)
        }

    var normalMsgList: ArrayList<MsgBean> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    /**
     * Compared directly with MsgTime.time and creationTimestamp and divided by 86400 for days,
     * while formatting multiplies those timestamps by 1000, so all of them are in seconds.
     */
    var serviceTime: Long = 0L;
    var data = arrayOf(arrayListOf<MsgBean>(), arrayListOf(), arrayListOf())

    override fun getItemCount() = run {
        // Side effect: refreshes msgTimeCount. For example, 3 time rows plus 5 normal messages
        // give 8 rows, with the early title at position 3.
        msgTimeCount = 0 + msgTimeList.size
        msgTimeCount + normalMsgList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var day_time = 24 * 60 * 60L
        // Positions up to and including msgTimeCount belong to msgTimeList or to the early title;
        // later positions index normalMsgList.
        if (position <= msgTimeCount) {
            if (getItemViewType(position) == TYPE_TITLE) {
                holder as TitleViewHolder
                if (position == msgTimeCount) {
                    holder.tvTitle.text = holder.itemView.context.getString(R.string.early)
                } else {
                    // Counts whole 24-hour spans between serviceTime and the row time: a gap of
                    // 50000 s gives 0 (today), 90000 s gives 1 (yesterday), and 200000 s gives 2,
                    // which falls through to the full date.
                    var divider = (serviceTime.minus(msgTimeList[position].time)).div(day_time)
                    if (divider == 0L) {
                        holder.tvTitle.text = holder.itemView.context.getString(R.string.today)
                    } else if (divider == 1L) {
                        holder.tvTitle.text = holder.itemView.context.getString(R.string.yesterday)
                    } else {
                        holder.tvTitle.text = FormatUtils.formatTime(msgTimeList[position].time.times(1000), "yyyy年MM月dd日")
                    }
                }
            } else if (getItemViewType(position) == TYPE_BODY_GROUP) {
                holder as GroupMsgViewHolder;
                // The group card shows its first message; a gap under two day-lengths shows only
                // HH:mm, otherwise formatDate is used.
                var divider = (serviceTime.minus(TimeUtils.resetZeroSecond(msgTimeList[position].msgGroup.msgList[0].creationTimestamp)).div(day_time))
                if (divider == 0L) {
                    holder.tvTime.text = FormatUtils.formatTime(msgTimeList[position].msgGroup.msgList[0].creationTimestamp.times(1000), "HH:mm")
                } else if (divider == 1L) {
                    holder.tvTime.text = FormatUtils.formatTime(msgTimeList[position].msgGroup.msgList[0].creationTimestamp.times(1000), "HH:mm")
                } else {
                    holder.tvTime.text = FormatUtils.formatDate(msgTimeList[position].msgGroup.msgList[0].creationTimestamp.times(1000))
                }
                ImageLoadUtils.loadImage(holder.ivPic, msgTimeList[position].msgGroup.msgList[0].pic)
                holder.tvMsg.text = msgTimeList[position].msgGroup.msgList[0].msg
                holder.tvTitle.text = msgTimeList[position].msgGroup.msgList[0].notificationType
                // Both stacked cards are reset before being hidden by size, because a recycled
                // holder may still carry GONE from an earlier row. One message hides both cards, 2
                // hide the third, and 3 or more show both.
                holder.cardThird.visibility = View.VISIBLE
                holder.cardSecond.visibility = View.VISIBLE

                if (msgTimeList[position].msgGroup.msgList.size < 3) {
                    holder.cardThird.visibility = View.GONE
                }
                if (msgTimeList[position].msgGroup.msgList.size < 2) {
                    holder.cardSecond.visibility = View.GONE
                }

                if (msgTimeList[position].msgGroup.msgList.size == 1) {
                    holder.tvMsgCount.visibility = View.GONE;
                } else {
                    holder.tvMsgCount.visibility = View.VISIBLE;
                    holder.tvMsgCount.text = String.format(holder.itemView.context.getString(R.string.msg_count), msgTimeList[position].msgGroup.msgList.size)
                }

                // A single message gets two preview lines; a group gets one line next to its
                // count.
                if (msgTimeList[position].msgGroup.msgList.size == 1) {
                    holder.tvMsg.maxLines = 2
                } else {
                    holder.tvMsg.maxLines = 1
                }

                // isAllRead is compared as a count: 0 shows the full dot, a value equal to the
                // group size hides both dots, and anything in between (e.g. 1 of 3) shows the half
                // dot.
                var readState = msgTimeList[position].msgGroup.isAllRead;
                if (readState == 0) {
                    holder.dot.visibility = View.VISIBLE
                    holder.dotHalf.visibility = View.GONE
                } else if (readState == msgTimeList[position].msgGroup.msgList.size) {
                    holder.dot.visibility = View.GONE
                    holder.dotHalf.visibility = View.GONE
                } else {
                    holder.dot.visibility = View.GONE
                    holder.dotHalf.visibility = View.VISIBLE
                }
            }
        } else {
            holder as GroupMsgViewHolder;

            // normalMsgList starts with a copy of its first message that stands for the "early"
            // title row, so msgTimeCount 3 and position 4 give index 1, the first message.
            var msg = normalMsgList[position.minus(msgTimeCount)];
            //普通消息不显示分组卡片、半读标记和条数
            holder.cardThird.visibility = View.GONE
            holder.cardSecond.visibility = View.GONE
            holder.dotHalf.visibility = View.GONE
            holder.tvMsg.maxLines = 2
            holder.tvMsgCount.visibility = View.GONE;

            // Only isRead == 1 hides the unread dot; any other value shows it.
            if (msg.isRead == 1) {
                holder.dot.visibility = View.GONE
            } else {
                holder.dot.visibility = View.VISIBLE
            }
            holder.tvTime.text = FormatUtils.formatDate(msg.creationTimestamp.times(1000))
            ImageLoadUtils.loadImage(holder.ivPic, msg.pic)
            holder.tvMsg.text = msg.msg
            holder.tvTitle.text = msg.notificationType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View;
        if (viewType == TYPE_TITLE) {
            // Inflated with no parent, so the root view gets no layout params from the list.
            view = View.inflate(parent.context, R.layout.mine_msg_item_title, null)
            return TitleViewHolder(view)
        } else {
            view = View.inflate(parent.context, R.layout.mine_msg_item_body_new, null)
            return GroupMsgViewHolder(view)
        }
    }

    /**
     * Position msgTimeCount is always the early title. msgTimeList rows with type 1 are titles and
     * the rest are groups, and every later position is a message body.
     */
    override fun getItemViewType(position: Int) = run {
        if (position == msgTimeCount) {
            TYPE_TITLE
        } else if (position >= 0 && msgTimeCount > position) {
            if (msgTimeList[position].type == 1) TYPE_TITLE else TYPE_BODY_GROUP
        } else {
            TYPE_BODY_GROUP
        }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView;
    }

    inner class GroupMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPic = itemView.findViewById<View>(R.id.ivPic) as ImageView
        val tvMsg = itemView.findViewById<View>(R.id.tvMsg) as TextView
        val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val tvTime = itemView.findViewById<View>(R.id.tvTime) as TextView
        val dot = itemView.findViewById<View>(R.id.dot) as View
        val dotHalf = itemView.findViewById<View>(R.id.dotHalf) as View
        val cardSecond = itemView.findViewById<View>(R.id.cardSecond) as View
        val cardThird = itemView.findViewById<View>(R.id.cardThird) as View
        val tvMsgCount = itemView.findViewById<View>(R.id.tvMsgCount) as TextView

        init {
            // Set here because onCreateViewHolder inflates without a parent; this makes the row
            // fill the list width.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setPadding(0, DensityUtils.dp2px(itemView.context, 5f), 0, 0)
            itemView.setOnClickListener({
                // Rows after msgTimeCount report normalMsgList[adapterPosition - msgTimeCount -
                // 1], and the others report msgTimeList[adapterPosition - 1]. With msgTimeCount 3,
                // position 5 gives normalMsgList[1] and position 2 gives msgTimeList[1].
                if (adapterPosition > msgTimeCount) {
                    itemClickListener(adapterPosition, itemView, normalMsgList[adapterPosition - msgTimeCount - 1])
                } else {
                    groupClickListener(adapterPosition, itemView, msgTimeList[adapterPosition - 1])
                }
            })
        }
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and checked in onCreateViewHolder, where any
         * value other than TYPE_TITLE gets the group layout.
         */
        const val TYPE_TITLE = 0
        const val TYPE_BODY_GROUP = 2
    }
}
