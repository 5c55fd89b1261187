/*
 * Builds a vertical list screen with one head row, one order row and one menu row per entry in the
 * model's lines. The head row shows the model's funds in a link menu. The order row is an
 * empty-state prompt or a horizontal list of orders, picked by whether orderList is empty. The
 * holders are inner classes, so they read the adapter's luxuryCenterModel, orderList,
 * scrollOrderNo and listener directly; callers set these fields before the list is bound. Menu
 * badges compare each line's modifiedTime with a timestamp stored in CacheUtils under the line's
 * title.
 */
package luxury.center

import ad.GoingOrderAdapter
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.MenuGridBean
import com.zentera.common.view.MineMenuLinkLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.bag.bean.LuxuryCenterModel
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.order.activity.OrderListActivity
import com.zentera.brirotro.order.bean.OrderListRespBean
import com.zentera.brirotro.utils.FontUtils
import decoration.ItemSpacingDecoration

class LuxuryCenterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any value not listed falls through to a menu holder.
     */
    private val viewTypeHead = 0
    private val viewTypeOrder = 1
    private val viewTypeEmpty = 2
    private val viewTypeMenu = 3
    /**
     * Order number whose position the horizontal order list scrolls to on bind; when empty,
     * binding falls back to the first order with a warning.
     */
    var scrollOrderNo:String? = null
    var luxuryCenterModel: LuxuryCenterModel? = null

    /**
     * Defaults to a no-op and is handed to each GoingOrderAdapter when an order holder is created,
     * so it must be assigned before that holder first appears.
     */
    var listener: (view: View, pos: Int) -> Unit = { _, _ -> }
    var orderList: ArrayList<OrderListRespBean.OrderBean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeHead -> {
                HeadVH(View.inflate(parent.context, R.layout.luxury_center_head_item, null))
            }
            viewTypeOrder -> {
                OrderVH(View.inflate(parent.context, R.layout.index_mine_item_order, null))
            }
            viewTypeEmpty -> {
                EmptyVH(View.inflate(parent.context, R.layout.index_mine_item_empty, null))
            }
            else -> {
                MenuVH(View.inflate(parent.context, R.layout.index_mine_item_menu, null))
            }
        }
    }

    override fun getItemCount(): Int {
        // Head plus the order or empty row are always present, so a null model or null lines still
        // yields 2 rows; three lines give 5.
        return 2 + (luxuryCenterModel?.lines?.size ?: 0)

    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> viewTypeHead
            // The type of row 1 follows orderList, so replacing or emptying the list needs a
            // notify for that row to switch between empty and order layouts.
            1 -> if (orderList.isEmpty()) viewTypeEmpty else viewTypeOrder
            else -> viewTypeMenu
        }
    }



    inner class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linkMenu: MineMenuLinkLayout

        init {
            linkMenu = itemView.findViewById(R.id.linkMenu) as MineMenuLinkLayout
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(110f))
            // Each link click opens the clicked item's target through SchemeRouter.
            linkMenu.setItemClickListener { _, view -> SchemeRouter.open(itemView.context, Uri.parse(view.data!!.target)) }
        }

    }

    inner class MenuVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle) as TextView
        val dot = itemView.findViewById(R.id.dot) as View
        val tvCount: TextView = itemView.findViewById(R.id.tvCount) as TextView
        val tvTag = itemView.findViewById(R.id.tvTag) as TextView
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc) as TextView
        init {

            FontUtils.bold(tvTitle)
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(56f))
        itemView.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // menu rows start after the list's refresh header, the head row and the order row
                val bean = luxuryCenterModel!!.lines[adapterPosition - 3]
                // Only lines flagged 1 clear their badge on click: storing modifiedTime makes the
                // bind check lastClickTime < modifiedTime false. Dot and count are hidden here at
                // once, without waiting for a rebind.
                if (bean.clickRemoveRedPoint == 1) {
                    CacheUtils.put(bean.title, bean.modifiedTime)
                    dot.visibility = View.GONE
                    tvCount.visibility = View.GONE
                }

                LoginUtils.track(0)
                SchemeRouter.open(itemView.context, Uri.parse(bean.target))

            }
        }
        }
    }

    inner class EmptyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvShopping = itemView.findViewById(R.id.tvShopping) as View
        private val linOrder = itemView.findViewById(R.id.linOrder) as View
        private val tvLeftTitle = itemView.findViewById(R.id.tvLeftTitle) as TextView
        init {

            FontUtils.bold(tvLeftTitle)
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The shopping button hands the constant 2 to HomeActivity.start.
            tvShopping.setOnClickListener {
                HomeActivity.start(itemView.context, 2)
            }
            // Opens the order-list scheme with orderGroup=all and bizType=try. The order row
            // builds the same link.
            linOrder.setOnClickListener {
                val parse = Uri.parse("brirotro://trytryapp.zentera.com/order/list")
                      .buildUpon()
                      .appendQueryParameter("orderGroup", "all")
                      .appendQueryParameter("bizType", "try")
                      .build()
                SchemeRouter.open(itemView.context,parse)
            }
        }
    }

    inner class OrderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvLeftTitle = itemView.findViewById(R.id.tvLeftTitle) as TextView
        private val linOrder = itemView.findViewById(R.id.linOrder) as View
        val tvWaitReturnCount = itemView.findViewById(R.id.tvWaitReturnCount) as TextView
        val recyOrder = itemView.findViewById(R.id.recyOrder) as RecyclerView

        init {
            FontUtils.bold(tvLeftTitle)
            val itemSpacingDecoration = ItemSpacingDecoration(Gravity.START or Gravity.LEFT)
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val orderAdapter = GoingOrderAdapter()
            // The listener and the list current at creation time are captured here. The data is
            // reassigned at every bind so a replaced orderList still reaches this adapter.
            orderAdapter.listener = listener
            orderAdapter.data = orderList
            recyOrder.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyOrder!!.adapter = orderAdapter
            recyOrder!!.isFocusable = false
            itemSpacingDecoration.attachTo(recyOrder)
            linOrder.setOnClickListener {
                val parse = Uri.parse("brirotro://trytryapp.zentera.com/order/list")
                        .buildUpon()
                        .appendQueryParameter("orderGroup", "all")
                        .appendQueryParameter("bizType", "try")
                        .build()
                SchemeRouter.open(itemView.context,parse)
            }
            // Opens OrderListActivity with the boolean extra scrollReturn set to true.
            tvWaitReturnCount.setOnClickListener {
                val intent = Intent(itemView.context, OrderListActivity::class.java)
                intent.putExtra("scrollReturn", true)
                itemView.context.startActivity(intent)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            viewTypeHead -> {
                (holder as HeadVH).apply {
                    if (luxuryCenterModel != null) {
                        linkMenu.setData(luxuryCenterModel!!.funds)
                    }
                }
            }
            viewTypeOrder -> {
                (holder as OrderVH).apply {
                    // The cast relies on the init block having installed a GoingOrderAdapter on
                    // this RecyclerView.
                    val orderAdapter = recyOrder!!.adapter as GoingOrderAdapter
                    orderAdapter.data = orderList
                    var orderWaitWarningCount = 0
                    var orderFirstWaitWarning = -1
                    var index = 0
                    // Counts orders with status 5 and warn level 1 to 3, and records the first
                    // such index and the index matching scrollOrderNo. For statuses/warns [5/0,
                    // 5/2, 3/1, 5/3], the count is 2 and the first index is 1.
                    for (count in 0 until orderList.size) {
                        val orderBean = orderList[count]
                        if (orderBean.orderStatus == 5) {
                            if (orderBean.orderWarn in 1..3) {
                                orderWaitWarningCount++
                                if (orderFirstWaitWarning == -1) {
                                    orderFirstWaitWarning = count
                                }
                            }
                        }
                        if(orderBean.orderNoString == scrollOrderNo) {
                            index = count
                        }
                    }
                    if (orderWaitWarningCount != 0) {
                        tvWaitReturnCount.visibility = View.VISIBLE
                        // The label is the configured ongoingOrdersText followed by the count in
                        // parentheses, so with two warned orders it ends in "(2)".
                        tvWaitReturnCount.text = "${GlobalConfigHolder.getConfig()!!.ongoingOrdersText}(${orderWaitWarningCount})"
                    } else {
                        tvWaitReturnCount.visibility = View.GONE
                    }

                    // An explicit scrollOrderNo wins over the first-warning fallback. A match at
                    // index 0 leaves the scroll untouched, just as no match does.
                    if (TextUtils.isEmpty(scrollOrderNo)) {
                        if (orderWaitWarningCount != 0) {
                            recyOrder.scrollToPosition(orderFirstWaitWarning)
                        }
                    } else {
                        if(index != 0)
                            recyOrder.scrollToPosition(index)
                    }
                }
            }
            viewTypeMenu -> {
                (holder as MenuVH).apply {
                    // Row 2 maps to lines[0], since the head and order rows come first.
                    val menuItem = luxuryCenterModel!!.lines[position - 2]
                    tvTitle.text = menuItem.title
                    tvDesc.text = menuItem.rightTagPlain
                    // Missing keys read as 0, so any line with a positive modifiedTime shows a
                    // badge until it is clicked.
                    val lastClickTime = CacheUtils.getLong(menuItem.title, 0)
                    if(lastClickTime < menuItem.modifiedTime) {
                        // A redPointNumber of 0 shows a plain dot. Counts 1 to 99 are shown as
                        // digits, and 100 or more show the max_value string.
                        if(menuItem.redPointNumber == 0) {
                            dot.visibility = View.VISIBLE
                            tvCount.visibility = View.GONE
                        } else {
                            dot.visibility = View.GONE
                            tvCount.visibility = View.VISIBLE
                            if (menuItem.redPointNumber < 100) {
                                tvCount.text = "${menuItem.redPointNumber}"
                            } else {
                                tvCount.text = itemView.resources.getString(R.string.max_value)
                            }
                        }
                        // right tag
                        if(TextUtils.isEmpty(menuItem.rightTag)){
                            tvTag.visibility = View.GONE
                        } else {
                            dot.visibility = View.GONE
                            tvCount.visibility = View.GONE

                            tvTag.visibility = View.VISIBLE
                            tvTag.text = menuItem!!.rightTag
                        }
                    } else {
                        // Every badge is hidden explicitly, because recycled holders may still
                        // show the previous row's dot, count or tag.
                        dot.visibility = View.GONE
                        tvCount.visibility = View.GONE
                        tvTag.visibility = View.GONE
                    }
                }
            }
        }
    }
}
