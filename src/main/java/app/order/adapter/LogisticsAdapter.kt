/*
 * Shows a logistics timeline in a RecyclerView. Position 0 is a header with logisticsName and
 * logisticsOrder. Every later position shows one entry of logisticsList, and when the list is null
 * or empty a single full-height empty row is shown instead. getItemViewType picks the row type
 * from the position and the list state, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the row. The three public fields are read only when rows bind, so
 * changing them shows up only after the rows are rebound.
 */
package app.order.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.storage.DensityUtils
import app.storage.ScreenUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.order.bean.LogisticsRespBean

class LogisticsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val HEAD = 0
        const val BODY = 1
        const val EMPTY = 2
    }

    //物流状态
    var logisticsList:ArrayList<LogisticsRespBean.LogisticsBean>? = null

    //订单号
     var logisticsOrder = ""

    //物流名称
     var logisticsName = ""

    override fun getItemCount(): Int {
        // The extra 1 is the header. With 3 entries there are 4 items, and a null or empty list
        // still gives 2 items: the header and the empty row.
        return if (logisticsList == null || logisticsList!!.size == 0) 2 else logisticsList!!.size + 1
    }

    /**
     * Position 1 is EMPTY only when there is no data. With entries, every position after 0 is
     * BODY.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return HEAD
            else -> return if (logisticsList == null || logisticsList!!.size == 0) EMPTY else BODY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HEAD -> {
                val headVH: HeadVH = holder as HeadVH
                headVH.tvLogisticsName.text = logisticsName
                headVH.tvLogisticsOrder.text = logisticsOrder
            }

            BODY -> {
                val bodyVH: BodyVH = holder as BodyVH
                // Position 1 holds list index 0, which gets the green dot and colors and no upper
                // connector.
                if (position == 1) {
                    bodyVH.ivDot.setImageResource(R.drawable.dot_green_logistics)
                    bodyVH.linTop.visibility = View.INVISIBLE
                    bodyVH.linBottom.visibility = View.VISIBLE
                    bodyVH.tvMsg.setTextColor(holder.itemView.context.resources.getColor(R.color.green))
                    bodyVH.tvTime.setTextColor(holder.itemView.context.resources.getColor(R.color.green))
                } else {
                    bodyVH.linTop.visibility = View.VISIBLE
                    bodyVH.linBottom.visibility = View.VISIBLE
                    bodyVH.ivDot.setImageResource(R.drawable.dot_gray_logistics)
                    bodyVH.tvMsg.setTextColor(holder.itemView.context.resources.getColor(R.color.gray))
                    bodyVH.tvTime.setTextColor(holder.itemView.context.resources.getColor(R.color.gray))
                }
                // This runs after the branch above, so with a single entry position 1 is both
                // first and last and both connectors end up hidden.
                if (position == itemCount - 1) {
                    bodyVH.linBottom.visibility = View.INVISIBLE
                }
                // position - 1 skips the header, so position 3 reads list index 2.
                bodyVH.tvTime.text = logisticsList?.get(position - 1)?.logisticsStatusTime
                bodyVH.tvMsg.text = logisticsList?.get(position - 1)?.logisticsStatus

            }

            // The empty layout has nothing to bind.
            EMPTY -> {

            }

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            HEAD -> {
                val view = View.inflate(parent.context, R.layout.order_logistics_item_head, null)
                // View.inflate with a null parent leaves the root without layout params, so they
                // are set here to make the row span the full width.
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                return HeadVH(view)
            }

            EMPTY -> {
                val view = View.inflate(parent.context, R.layout.order_logistics_item_empty, null)
                // The height is the screen height minus DensityUtils.dip2px of 200. For example,
                // on a 1920 px screen where 200 dp converts to 600 px, the row is 1320 px tall.
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(parent.context) - DensityUtils.dip2px(parent.context, 200f))
                return EmptyVH(view)
            }
        }

        // Any view type not handled above, in practice BODY, falls through to the timeline row
        // layout.
        val view = View.inflate(parent.context, R.layout.order_logistics_item_body, null)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BodyVH(view)
    }


    /**
     * Views are looked up once when the holder is made and reused on every bind.
     */
    inner class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvLogisticsName = itemView.findViewById(R.id.tvLogisticsName) as TextView

        val tvLogisticsOrder = itemView.findViewById(R.id.tvLogisticsOrder) as TextView
    }

    /**
     * onBindViewHolder shows or hides linTop and linBottom based on where the row sits in the
     * list, and changes ivDot, tvMsg and tvTime between the green and gray styles.
     */
    inner class BodyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivDot = itemView.findViewById(R.id.ivDot) as ImageView

        val linTop = itemView.findViewById(R.id.linTop) as View

        val linBottom = itemView.findViewById(R.id.linBottom) as View

        val tvMsg = itemView.findViewById(R.id.tvMsg) as TextView

        val tvTime = itemView.findViewById(R.id.tvTime) as TextView
    }

    /**
     * Holds the empty layout without keeping any view references, since nothing in it is bound.
     */
    inner class EmptyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
