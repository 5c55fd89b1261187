/*
 * Lists coupons in a RecyclerView with one extra first row that stands for using no coupon,
 * followed by one row per CouponBean in data. Position 0 is always the header type, and position n
 * shows data[n - 1]. The shared fields canSelect, couponId, couponType and couponCategory are read
 * at bind time, so callers set them and then refresh or replace data to redraw. Taps on either row
 * type write couponId and report the choice through itemSelectListener. Tapping a row's tips area
 * toggles an expanded state that is kept on the bean itself.
 */
package ad

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import app.storage.DensityUtils
import app.storage.FormatUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.CouponBean

class CouponAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val SELECT_NONE = 0
        const val BODY = 1
    }

    var canSelect = false

    var couponId : String? = null

    var couponType = 0
    var couponCategory = 0      //1表示会员失效优惠券


    /**
     * The default does nothing, so taps go unreported until a caller assigns a handler.
     */
    var itemSelectListener: (couponId : String?, couponName : String) -> Unit = { _: String?, _: String -> null }


    /**
     * The setter keeps the same list instance, refills it from the given list and then rebinds
     * every row.
     */
    var data: ArrayList<CouponBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        if (viewType == SELECT_NONE) {
            val rootView = View.inflate(parent.context, R.layout.mine_coupon_item_select_none, null)
            rootView.layoutParams = params
            holder = SelectNoneVH(rootView)
        } else {
            val rootView = View.inflate(parent.context, R.layout.mine_coupon_item_body, null)
            // Only body rows get the 20dp top gap; the header row keeps plain full-width params.
            params.topMargin = DensityUtils.dp2px(20f)
            rootView.layoutParams = params
            holder = CouponVH(rootView)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The extra item is the header row at position 0, so an empty data list still shows one
        // row.
        return data.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val selectNoneVh = holder as SelectNoneVH
            if (canSelect) {
                // Full-size params are set again because a recycled header may still carry the 0x0
                // params from the hidden branch below.
                holder.itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                holder.itemView.visibility = View.VISIBLE
                if (couponType == 2) {
                    selectNoneVh.tvSelectNone.setText(R.string.unused_privilege)
                } else {
                    selectNoneVh.tvSelectNone.setText(R.string.unused_coupon)
                }
                // "-1" is the value the header's click handler stores, so it marks the no-coupon
                // choice as selected.
                if (couponId == "-1") {
                    selectNoneVh.ivSelect.visibility = View.VISIBLE
                    selectNoneVh.tvSelectNone.setBackgroundResource(R.drawable.bg_coupon_none_select)
                } else {
                    selectNoneVh.ivSelect.visibility = View.GONE
                    selectNoneVh.tvSelectNone.setBackgroundResource(R.drawable.bg_coupon_none_normal)
                }

            } else {
                // 0x0 params together with GONE make the header take no space when selection is
                // off.
                holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                holder.itemView.visibility = View.GONE
            }
            return
        }
        val bodyVh = holder as CouponVH

        //会员可用优惠券
        if (couponCategory == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_item_normal)
            bodyVh.tvName.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.red))
            bodyVh.tvExplain.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.black))
            bodyVh.ivArrow.setImageResource(R.mipmap.arrow_down)
        } else {
            //会员失效优惠券
            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_item_disable)
            // Any couponCategory other than 0 gets this gray style, not just the value 1.
            bodyVh.tvName.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.gray))
            bodyVh.tvExplain.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.gray))
            bodyVh.ivArrow.setImageResource(R.mipmap.arrow_down_gray)

        }

        //选中效果
        if (canSelect) {
            // When selection is on, this replaces the background chosen by category, so a selected
            // row always shows the selected background.
            if (data[position - 1].id == couponId) {
                holder.itemView.setBackgroundResource(R.drawable.bg_coupon_item_selected)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_coupon_item_normal)
            }
        }

        bodyVh.tvName.text = data[position - 1].name

        //有效期
        val nowDate = FormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        var startTime : String
        var endTime : String
        // Whole-day ranges show dates only. A start ending 00:00:00 with an end ending 23:59:59 is
        // cut at the first space, so both keep just their date part. Other times, such as a start
        // at 10:30:00, keep the full text.
        if (data[position - 1].preciseStartTime.endsWith("00:00:00") && data[position - 1].preciseEndTime.endsWith("23:59:59")) {
            startTime = data[position - 1].preciseStartTime.split(" ")[0]
            endTime = data[position - 1].preciseEndTime.split(" ")[0]
        } else {
            startTime = data[position - 1].preciseStartTime
            endTime = data[position - 1].preciseEndTime
        }
        // Both strings use the yyyy-MM-dd HH:mm:ss layout, so comparing them as text orders them
        // by time. Once the start has passed, only the end is shown; otherwise the text reads
        // start~end before it goes into the coupon_validity format.
        var validity = if (nowDate.compareTo(data[position - 1].preciseStartTime) > 0) "" else startTime + "~"
        validity = holder.itemView.context.getString(R.string.coupon_validity).format(validity + endTime)
        bodyVh.tvValidity.text = validity


        //使用说明
        bodyVh.tvExplain.text = data[position - 1].tips
        bodyVh.ivArrow.rotation = 0f
        // Expanded rows show the full tips with the arrow turned 180 degrees, and collapsed rows
        // are held to one line.
        if (data[position - 1].isExpand) {
            bodyVh.ivArrow.rotation = 180f
            bodyVh.tvExplain.maxLines = Integer.MAX_VALUE
        } else {
            bodyVh.ivArrow.rotation = 0f
            bodyVh.tvExplain.maxLines = 1
        }
        // The arrow is hidden when the tips fit on one line, since there is nothing to expand.
        if (bodyVh.tvExplain.lineCount == 1 && bodyVh.tvExplain.text == data[position - 1].tips) {
            bodyVh.ivArrow.visibility = View.GONE
        } else {
            bodyVh.ivArrow.visibility = View.VISIBLE

        }
        // lineCount is only reliable after layout, so the arrow check is repeated before each
        // draw. Returning true lets the draw go ahead. A listener of an earlier bind is removed
        // here, or, if the row was off the window then, by itself on its next run.
        bodyVh.preDrawListener?.let { bodyVh.tvExplain.viewTreeObserver.removeOnPreDrawListener(it) }
        val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (bodyVh.preDrawListener !== this) {
                    bodyVh.tvExplain.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
                // The recheck runs only for collapsed rows; an expanded row keeps the arrow state
                // set at bind time.
                if (!data[position - 1].isExpand) {
                    if (bodyVh.tvExplain.lineCount <= 1 && bodyVh.tvExplain.text == data[position - 1].tips) {
                        bodyVh.ivArrow.visibility = View.GONE
                    } else {
                        bodyVh.ivArrow.visibility = View.VISIBLE
                    }
                }
                return true
            }
        }
        bodyVh.tvExplain.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        // The listener is recorded so the next bind of this holder can remove it, and so an older
        // listener can tell it has been replaced.
        bodyVh.preDrawListener = preDrawListener

    }


    override fun getItemViewType(position: Int): Int {
        return if (position == 0) SELECT_NONE else BODY
    }

    /**
     * The header row's click handler is attached once, when the holder is created.
     */
    inner class SelectNoneVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSelectNone = itemView.findViewById<View>(R.id.tvSelectNone) as TextView
        val ivSelect = itemView.findViewById<View>(R.id.ivSelect) as View

        init {
            itemView.setOnClickListener { //reset
                // The name reported depends on couponType in the same way as the header's label.
                // Nothing here rebinds rows, so the highlight moves only on the next bind.
                couponId = "-1"
                if (couponType == 2) {
                    itemSelectListener(couponId, itemView.context.getString(R.string.unused_privilege))
                } else {
                    itemSelectListener(couponId, itemView.context.getString(R.string.unused_coupon))
                }

            }
        }
    }

    /**
     * Holds the views of a body row. Its click handlers are set once per holder and look up the
     * row at tap time through adapterPosition.
     */
    inner class CouponVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName = itemView.findViewById<View>(R.id.tvName) as TextView
        val tvValidity = itemView.findViewById<View>(R.id.tvValidity) as TextView
        val tvExplain = itemView.findViewById<View>(R.id.tvExplain) as TextView
        final val ivArrow = itemView.findViewById<View>(R.id.ivArrow) as ImageView
        /**
         * Holds the pre-draw listener from the latest bind of this holder.
         */
        var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
        private val llExplain = itemView.findViewById<View>(R.id.llExplain) as View


        init {
            // Toggles the tips between one line and full text and turns the arrow to match. It
            // then flips isExpand on the bean so that a later bind restores the same state.
            llExplain.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (data[adapterPosition - 2].isExpand) {
                        tvExplain.maxLines = 1
                        ivArrow.rotation = 0f
                    } else {
                        tvExplain.maxLines = Integer.MAX_VALUE
                        ivArrow.rotation = 180f
                    }
                    tvExplain.text = data[adapterPosition - 2].tips
                    data[adapterPosition - 2].isExpand = !data[adapterPosition - 2].isExpand
                }
            })

            // Stores the tapped coupon's id as the selection and reports it with the coupon's
            // name. This handler does not check canSelect.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    couponId = data[adapterPosition - 2].id
                    itemSelectListener(couponId, data[adapterPosition - 2].name)
                }
            })


        }
    }
}
