/*
 * Binds a list of order beans to order cards in a RecyclerView, each card with a status line,
 * product details, a message row or an action row, and a set of action buttons. Assigning data
 * copies the given list into the adapter's own list and redraws every row. onBindViewHolder sizes
 * the card, fills in the product text, hides every action button, shows buttons from the per-order
 * flags, and last dispatches on orderStatus and its sub-fields to a show* helper that sets the
 * status text, icon and colour and may show or restyle a button. The view holder looks up its
 * views once and attaches click handlers. Each handler submits an EABuilder event, writes an
 * option code into the clicked view's tag under R.string.option, and passes the view and adapter
 * position to the shared listener.
 */
package ad

import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.common.utils.ImageLoadUtils
import app.storage.ScreenUtils
import com.zentera.common.view.OrderOptionTipView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.order.bean.OrderListRespBean
import com.zentera.brirotro.utils.FontUtils

class GoingOrderAdapter : RecyclerView.Adapter<GoingOrderAdapter.OrderViewHolder>() {

    /**
     * The getter returns this same backing list, so changes made through it skip the setter and do
     * not call notifyDataSetChanged; only assigning a whole list redraws the rows.
     */
    var data = ArrayList<OrderListRespBean.OrderBean>()
        set(value) {
            // The incoming list is copied before field is cleared because value may be this very
            // list, as in data = data; clearing first would empty it, and addAll would then add
            // nothing.
            val items = ArrayList(value)
            field.clear()
            field.addAll(items)
            // Every row is redrawn because the setter keeps no record of which items changed.
            notifyDataSetChanged()
        }

    /**
     * Receives the clicked view and its adapter position. The default does nothing, so a click
     * before a listener is assigned only submits its EABuilder event. Action views carry an option
     * code in their tag under R.string.option, while a click on the whole row passes itemView with
     * no code set.
     */
    var listener: (View, Int) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // 生成布局
        val orderView = View.inflate(parent.context, R.layout.index_mine_item_order_item, null)
        // The layout is inflated with a null root, so the root parameters declared in the layout
        // are not applied; onBindViewHolder sets fresh RecyclerView.LayoutParams on every bind
        // instead.
        return OrderViewHolder(orderView)
    }

    override fun getItemCount(): Int {
        // Counts the copied backing list, so after each setter call it matches what the rows show.
        return data.size
    }

    override fun onBindViewHolder(orderViewHolder: OrderViewHolder, position: Int) {
        // The last card is 10dp wider than the others. On a 1080px screen, if dip2px converts at
        // density 3, the last card is 1080 - 120 = 960px, every other card is 1080 - 150 = 930px,
        // and each card gets 15px margins on both sides.
        val layoutWidth: Int = if (position == itemCount - 1) {
            ScreenUtils.getScreenWidth(orderViewHolder.itemView.context) - DensityUtils.dip2px(orderViewHolder.itemView.context, 40f)
        } else {
            ScreenUtils.getScreenWidth(orderViewHolder.itemView.context) - DensityUtils.dip2px(orderViewHolder.itemView.context, 50f)
        }
        // New params are built on every bind because a recycled holder may have shown the last row
        // before and would still carry the wider width.
        val layoutParams = RecyclerView.LayoutParams(layoutWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin =
            DensityUtils.dip2px(orderViewHolder.itemView.context, 5f)
        layoutParams.leftMargin =
            DensityUtils.dip2px(orderViewHolder.itemView.context, 5f)
        orderViewHolder.itemView.layoutParams = layoutParams
        val order = data[position]
        ImageLoadUtils.loadImage(orderViewHolder.productImage, order.imgUrl)

        orderViewHolder.productNameText.text = order.productName
        orderViewHolder.brandText.text = order.brandName

        // TextUtils.isEmpty is true for both null and "". Without orderTipsV2 the action row
        // shows; with it, the message row and the latest logistics time replace optionLayout. Both
        // branches set both visibilities because holders are reused.
        if (TextUtils.isEmpty(order.orderTipsV2)) {
            orderViewHolder.msgRow.visibility = View.GONE
            orderViewHolder.optionLayout.visibility = View.VISIBLE
        } else {
            orderViewHolder.msgRow.visibility = View.VISIBLE
            orderViewHolder.optionLayout.visibility = View.GONE
            orderViewHolder.msgText.text = order.orderTipsV2
            orderViewHolder.timeText.text = order.latestLogisticsStatusTime
        }

        // The booking tip shows only when reserveTips is non-empty, and its visibility is set in
        // both branches for the same reuse reason.
        if (TextUtils.isEmpty(order.reserveTips)) {
            orderViewHolder.bookTipText.visibility = View.GONE
        } else {
            orderViewHolder.bookTipText.visibility = View.VISIBLE
            orderViewHolder.bookTipText.text = order.reserveTips
        }

        // accelerateButton depends only on speedUpButtonText. It sits outside the reset list that
        // follows, so this branch alone decides its visibility.
        if (TextUtils.isEmpty(order.speedUpButtonText)) {
            orderViewHolder.accelerateButton.visibility = View.GONE
        } else {
            orderViewHolder.accelerateButton.visibility = View.VISIBLE
            orderViewHolder.accelerateButton.text = order.speedUpButtonText
        }
        // Every other action view is hidden before any flag is read, so a recycled holder never
        // keeps a button from the order it showed before; each check below only turns views on.
        orderViewHolder.cancelButton.visibility = View.GONE
        orderViewHolder.payButton.visibility = View.GONE
        orderViewHolder.showOrderButton.visibility = View.GONE
        orderViewHolder.buyoutTip.visibility = View.GONE
        orderViewHolder.logisticsButton.visibility = View.GONE
        orderViewHolder.questionButton.visibility = View.GONE
        orderViewHolder.returnButton.visibility = View.GONE
        // This restores the colours the layout declared, because showDue and showOverDue turn
        // returnButton red, and that colour would otherwise stay on the next order bound to this
        // holder.
        orderViewHolder.returnButton.setTextColor(orderViewHolder.returnButtonColors)
        orderViewHolder.qiangButton.visibility = View.GONE
        orderViewHolder.speedUpButton.visibility = View.GONE
        orderViewHolder.debtButton.visibility = View.GONE
        orderViewHolder.pickUpButton.visibility = View.GONE
        orderViewHolder.notPickUpButton.visibility = View.GONE
        orderViewHolder.waitConfirmButton.visibility = View.GONE
        orderViewHolder.shareButton.visibility = View.GONE
        orderViewHolder.shareSecondButton.visibility = View.GONE

        // canShowOrder, canBuyout, canCancelOrder and isShowLogisticsBt treat 1 as true; any other
        // value leaves the matching view hidden by the reset above.
        if (order.canShowOrder == 1) {
            orderViewHolder.showOrderButton.visibility = View.VISIBLE
            // The label comes from the global config. When getConfig() returns null, the text is
            // set to null, which a TextView shows as empty.
            orderViewHolder.showOrderButton.text = GlobalConfigHolder.getConfig()?.orderShowBtText
        }

        // A present postageButtonConfig is enough to show the question button, and its title
        // becomes the label.
        if (order.postageButtonConfig != null) {
            orderViewHolder.questionButton.visibility = View.VISIBLE
            orderViewHolder.questionButton.text = order.postageButtonConfig.title
        }

        if (order.canBuyout == 1) {
            // The label is always R.string.buyout. The tip text is set only when buyoutTips is
            // non-empty.
            orderViewHolder.buyoutTip.setText(orderViewHolder.itemView.context.getString(R.string.buyout))
            orderViewHolder.buyoutTip.visibility = View.VISIBLE

            if (!TextUtils.isEmpty(order.buyoutTips))
                orderViewHolder.buyoutTip.setTipText(order.buyoutTips)
        }

        if (order.canCancelOrder == 1) {
            orderViewHolder.cancelButton.visibility = View.VISIBLE
            orderViewHolder.cancelButton.text = order.cancelOrderBtText
            // The button can be visible but disabled: any enableCancelOrderBt other than 1
            // disables it while cancelOrderBtText is still shown.
            orderViewHolder.cancelButton.isEnabled = order.enableCancelOrderBt == 1
        }
        // The title set here can be replaced later, because for orderStatus 7 showWaitPickup runs
        // after this step and relabels the button with R.string.order_option_return.
        if (order.returnButtonConfig != null) {
            orderViewHolder.returnButton.visibility = View.VISIBLE
            orderViewHolder.returnButton.text = order.returnButtonConfig?.title
        }

        if (order.shareBtnCfg != null) {
            orderViewHolder.shareButton.visibility = View.VISIBLE
            orderViewHolder.shareButton.text = order.shareBtnCfg?.title
        }

        if (order.shareBtnCfgV2 != null) {
            orderViewHolder.shareSecondButton.visibility = View.VISIBLE
            orderViewHolder.shareSecondButton.text = order.shareBtnCfgV2.title
        }

        // The confirm button is driven by its text alone: a non-empty orderConfirmSendBtText both
        // shows it and labels it.
        if (!TextUtils.isEmpty(order.orderConfirmSendBtText)) {
            orderViewHolder.waitConfirmButton.visibility = View.VISIBLE
            orderViewHolder.waitConfirmButton.text = order.orderConfirmSendBtText
        }

        // Only visibility changes here; the logistics button keeps the label from the layout.
        if (order.isShowLogisticsBt == 1) {
            orderViewHolder.logisticsButton.visibility = View.VISIBLE
        }

        when {
            // The status helpers run after all flag checks so their changes win, for example
            // showing and relabelling returnButton for status 7. statusText is set only inside
            // these branches. A value that matches none, such as orderStatus 6 or orderStatus -1
            // with orderStatusHelper 2, leaves the text, icon and colour from whatever order this
            // holder showed before.
            order.orderStatus == 0 -> showWaitPay(orderViewHolder)
            order.orderStatus == -2 -> showHasQiang(orderViewHolder)
            // Status -1 splits on orderStatusHelper: 0 means paid and waiting, and 1 opens the
            // scramble button.
            order.orderStatus == -1 -> when {
                order.orderStatusHelper == 0 -> showPaid(orderViewHolder, order)
                order.orderStatusHelper == 1 -> showStartScramble(orderViewHolder)
            }
            order.orderStatus == 1 -> when {
                // Trace: orderStatus 1 with orderSubStatus 0 falls through to else and calls
                // showWaitSend with isReserveOrder, where isReserveOrder 1 picks the reserve
                // wait-send text. orderSubStatus -1 and 1 have their own helpers.
                order.orderSubStatus == -1 -> showWaitConfirm(orderViewHolder)
                order.orderSubStatus == 1 -> showWarehouseOut(orderViewHolder)
                else -> showWaitSend(orderViewHolder, order.isReserveOrder)
            }
            order.orderStatus == 2 -> showSend(orderViewHolder)
            // Statuses 3 and 4 share one display, as do 8 and 9 below.
            order.orderStatus in 3..4 -> showDelivery(orderViewHolder)
            // orderWarn grades status 5 from -1 to 3. Values 2 and 3 also turn returnButton red,
            // and the reset near the top of this method undoes that on the next bind.
            order.orderStatus == 5 -> when {
                order.orderWarn == -1 -> showSign(orderViewHolder)
                order.orderWarn == 0 -> showUsing(orderViewHolder)
                order.orderWarn == 1 -> showDueSoon(orderViewHolder)
                order.orderWarn == 2 -> showDue(orderViewHolder)
                order.orderWarn == 3 -> showOverDue(orderViewHolder)
            }
            order.orderStatus == 7 -> showWaitPickup(orderViewHolder)
            order.orderStatus in 8..9 -> {
                // Within 8..9, only orderWarn 4 shows speedUpButton, through showDepotSign; every
                // other value gets the plain sending state.
                if (order.orderWarn == 4) {
                    showDepotSign(orderViewHolder)
                } else {
                    showSending(orderViewHolder)
                }
            }
            order.orderStatus == 10 -> showHasDebt(orderViewHolder)
        }
    }

    /**
     * Sets the pay icon and black text, then shows payButton in red. The reset hides payButton
     * first, so it is visible only for orderStatus 0.
     */
    private fun showWaitPay(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_pay, 0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_wait_pay)
        orderViewHolder.payButton.visibility = View.VISIBLE
        orderViewHolder.payButton.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.red))
    }

    /**
     * For a reserve order only the wording differs and qiangButton stays hidden. Otherwise
     * qiangButton appears disabled and gray with the waiting label. Its enabled state and colour
     * are set every time it is shown, so the enabled red state from showStartScramble cannot carry
     * over to this row.
     */
    private fun showPaid(orderViewHolder: OrderViewHolder, order: OrderListRespBean.OrderBean) {
        if (order.isReserveOrder == 1) {
            orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_reserve_paid)
        } else {
            orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_paid)
            orderViewHolder.qiangButton.visibility = View.VISIBLE
            orderViewHolder.qiangButton.isEnabled = false
            orderViewHolder.qiangButton.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.gray))
            orderViewHolder.qiangButton.text = orderViewHolder.itemView.context.getString(R.string.wait_scramble)
        }
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_paid,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))

    }

    /**
     * This is the next step after showPaid's waiting state: the same qiangButton becomes enabled
     * and red with R.string.go_scramble, and its click sends option code 7.
     */
    private fun showStartScramble(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_start_scramble)
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_paid,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
        orderViewHolder.qiangButton.visibility = View.VISIBLE
        orderViewHolder.qiangButton.isEnabled = true
        orderViewHolder.qiangButton.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.red))
        orderViewHolder.qiangButton.text = orderViewHolder.itemView.context.getString(R.string.go_scramble)
    }

    /**
     * Status -2 gets the green complete icon and text, and no extra button.
     */
    private fun showHasQiang(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.has_qiang)
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_complete,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.green))
    }

    /**
     * isReserve defaults to 0. The caller passes order.isReserveOrder, and only 1 selects the
     * reserve wording.
     */
    private fun showWaitSend(orderViewHolder: OrderViewHolder, isReserve: Int = 0) {
        if (isReserve == 1) {
            orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_reserve_wait_send)
        } else {
            orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_wait_send)
        }
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_send,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
    }

    /**
     * This and the other shipping states share the send icon and black text; only the string
     * resource differs.
     */
    private fun showWaitConfirm(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_wait_confirm)
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_send,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
    }

    private fun showWarehouseOut(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_warehouse_out)
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_send,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
    }

    /**
     * Status 2 uses the same send icon and black colour as the waiting and warehouse states.
     */
    private fun showSend(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_send)
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_send,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
    }

    private fun showDelivery(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_delivery)
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_send,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
    }

    /**
     * A signed order uses the green complete icon, the same as showHasQiang, showDepotSign and
     * showHasDebt.
     */
    private fun showSign(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_sign)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.green))
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_complete,
            0, 0, 0)
    }

    private fun showUsing(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_using)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_using,
            0, 0, 0)
    }

    /**
     * The due-soon state uses the order_due colour and due icon, and leaves the buttons as the
     * flags set them.
     */
    private fun showDueSoon(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_due_soon)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.order_due))
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_due,
            0, 0, 0)
    }

    /**
     * Like showDueSoon, but it also turns returnButton red. That colour lasts only until the next
     * bind restores returnButtonColors.
     */
    private fun showDue(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_due)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.order_due))
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_due,
            0, 0, 0)
        orderViewHolder.returnButton.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.red))
    }

    /**
     * The overdue state turns both the status text and returnButton red.
     */
    private fun showOverDue(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_over_due)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.red))
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_over_due,
            0, 0, 0)
        orderViewHolder.returnButton.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.red))
    }

    /**
     * Shows returnButton with the fixed R.string.order_option_return label, whatever
     * returnButtonConfig said. Its click handler sends code 5 for this status instead of 2.
     */
    private fun showWaitPickup(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_wait_pickup)
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_send,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
        orderViewHolder.returnButton.visibility = View.VISIBLE
        orderViewHolder.returnButton.text = orderViewHolder.itemView.context.getString(R.string.order_option_return)
        orderViewHolder.pickUpButton.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.red))
    }

    /**
     * Statuses 8 and 9 without orderWarn 4 show the sending text with the send icon.
     */
    private fun showSending(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_send,
            0, 0, 0)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.black))
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_sending)
    }

    /**
     * Green complete state for 8..9 with orderWarn 4. It also shows speedUpButton with the label
     * from the layout, and its click sends code 10.
     */
    private fun showDepotSign(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_depot_sign)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.green))
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_complete,
            0, 0, 0)
        orderViewHolder.speedUpButton.visibility = View.VISIBLE
    }

    /**
     * Status 10 shows the green complete icon and debtButton, whose click sends code 11.
     */
    private fun showHasDebt(orderViewHolder: OrderViewHolder) {
        orderViewHolder.statusText.text = orderViewHolder.itemView.context.getString(R.string.order_status_has_debt)
        orderViewHolder.statusText.setTextColor(ContextCompat.getColor(orderViewHolder.itemView.context, R.color.green))
        orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_order_status_complete,
            0, 0, 0)
        orderViewHolder.debtButton.visibility = View.VISIBLE
    }

    /**
     * The holder is an inner class, so its click handlers reach this adapter's data and listener
     * directly and read them at click time. Views are looked up once in the constructor; a cast
     * throws if the layout lacks an id or uses a different view type.
     */
    inner class OrderViewHolder : RecyclerView.ViewHolder {

        val statusText: TextView
        val brandText: TextView
        val productNameText: TextView
        val bookTipText: TextView
        val msgText: TextView
        val timeText: TextView
        val productImage: ImageView

        val msgRow: View
        val optionLayout: View

        val cancelButton: TextView
        val payButton: TextView
        val showOrderButton: TextView
        val buyoutTip: OrderOptionTipView
        val logisticsButton: TextView
        val questionButton: TextView
        val returnButton: TextView
        val qiangButton: TextView
        val speedUpButton: TextView//加速
        val debtButton: TextView
        val pickUpButton: TextView
        val notPickUpButton: TextView//未取货
        val accelerateButton: TextView//加速
        val shareButton: TextView
        val waitConfirmButton: TextView//待确认
        val shareSecondButton: TextView
        /**
         * Colour state list read from the freshly inflated layout, used to undo the red that
         * showDue and showOverDue apply.
         */
        val returnButtonColors: ColorStateList

        constructor(itemView: View) : super(itemView) {
            statusText = itemView.findViewById<View>(R.id.tvOrderStatus) as TextView

            brandText = itemView.findViewById<View>(R.id.tvBrand) as TextView
            productNameText = itemView.findViewById<View>(R.id.tvProductName) as TextView
            bookTipText = itemView.findViewById<View>(R.id.tvBookTip) as TextView
            msgText = itemView.findViewById<View>(R.id.tvMsg) as TextView
            timeText = itemView.findViewById<View>(R.id.tvTime) as TextView
            productImage = itemView.findViewById<View>(R.id.sdProduct) as ImageView

            msgRow = itemView.findViewById<View>(R.id.rlMsg) as View
            optionLayout = itemView.findViewById<View>(R.id.llOption) as View

            cancelButton = itemView.findViewById<View>(R.id.tvOrderCancel) as TextView
            payButton = itemView.findViewById<View>(R.id.tvOrderPay) as TextView
            showOrderButton = itemView.findViewById<View>(R.id.tvShowOrder) as TextView
            buyoutTip = itemView.findViewById<View>(R.id.tvBuyout) as OrderOptionTipView
            logisticsButton = itemView.findViewById<View>(R.id.tvLogistics) as TextView
            questionButton = itemView.findViewById<View>(R.id.tvQuestion) as TextView
            returnButton = itemView.findViewById<View>(R.id.tvReturn) as TextView
            // Captured right after lookup, before any bind changes the colours, so it holds the
            // layout's own values.
            returnButtonColors = returnButton.textColors
            qiangButton = itemView.findViewById<View>(R.id.tvQiang) as TextView
            speedUpButton = itemView.findViewById<View>(R.id.tvSpeedUp) as TextView
            debtButton = itemView.findViewById<View>(R.id.tvDebt) as TextView
            pickUpButton = itemView.findViewById<View>(R.id.tvPickUp) as TextView
            notPickUpButton = itemView.findViewById<View>(R.id.tvNotPickUp) as TextView
            accelerateButton = itemView.findViewById<View>(R.id.tvAccelerate) as TextView
            shareButton = itemView.findViewById<View>(R.id.tvShare) as TextView
            waitConfirmButton = itemView.findViewById<View>(R.id.tvWaitConfirm) as TextView
            shareSecondButton = itemView.findViewById<View>(R.id.tvShareSecond) as TextView
            FontUtils.boldAll(cancelButton, payButton, showOrderButton, buyoutTip.textView,
                    logisticsButton, questionButton, returnButton, qiangButton, speedUpButton, debtButton, pickUpButton, notPickUpButton,
                    accelerateButton)

            // A row click submits select_order with the order number and position, then passes
            // itemView itself with no option tag, so the listener can tell this case apart by the
            // view.
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION, which is -1, while the holder's item is being
                // removed or not yet laid out. data[-1] would throw, so the click is dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("select_order")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("position", adapterPosition)
                        .submit()
                listener.invoke(itemView, adapterPosition)
            }
            // Every action handler keeps the same order: submit click_orderOption with the order
            // number and the button's current text, write the code into the view's tag, then call
            // listener. The tag is written before invoke so the listener reads this click's code.
            // Codes: logistics 1, return 2 or 5, pay 3, show order 4, buyout 6, scramble 7, cancel
            // 8, question 9, speed up 10, debt 11, pick up 12, not picked up 13, share 14, confirm
            // 15, accelerate 16.
            cancelButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", cancelButton.text.toString())
                        .submit()
                // 操作类型存入 tag，由 listener 区分
                cancelButton.setTag(R.string.option, 8)
                listener.invoke(cancelButton, adapterPosition)
            }
            payButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", payButton.text.toString())
                        .submit()
                payButton.setTag(R.string.option, 3)
                listener.invoke(payButton, adapterPosition)
            }
            showOrderButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", showOrderButton.text.toString())
                        .submit()
                showOrderButton.setTag(R.string.option, 4)
                listener.invoke(showOrderButton, adapterPosition)
            }
            // Code 6 marks the buyout view, whose label onBindViewHolder sets from
            // R.string.buyout.
            buyoutTip.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", buyoutTip.text.toString())
                        .submit()
                buyoutTip.setTag(R.string.option, 6)
                listener.invoke(buyoutTip, adapterPosition)
            }
            logisticsButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", logisticsButton.text.toString())
                        .submit()
                logisticsButton.setTag(R.string.option, 1)
                listener.invoke(logisticsButton, adapterPosition)
            }
            // The message row, shown instead of the action row when orderTipsV2 is set, submits
            // click_logistics without button text. It then reports itself as logisticsButton with
            // code 1, so the listener handles it the same way as the logistics button.
            msgRow.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_logistics")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .submit()
                logisticsButton.setTag(R.string.option, 1)
                listener.invoke(logisticsButton, adapterPosition)
            }
            questionButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", questionButton.text.toString())
                        .submit()
                questionButton.setTag(R.string.option, 9)
                listener.invoke(questionButton, adapterPosition)
            }
            returnButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", returnButton.text.toString())
                        .submit()
                // The code depends on the order's status at click time: 5 for orderStatus 7, where
                // showWaitPickup relabelled the button, and 2 otherwise, for the
                // returnButtonConfig action.
                if (data[adapterPosition].orderStatus == 7)
                    returnButton.setTag(R.string.option, 5)
                else
                    returnButton.setTag(R.string.option, 2)
                listener.invoke(returnButton, adapterPosition)
            }
            qiangButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", qiangButton.text.toString())
                        .submit()
                qiangButton.setTag(R.string.option, 7)
                listener.invoke(qiangButton, adapterPosition)
            }
            // speedUpButton is shown only by showDepotSign and sends code 10.
            speedUpButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", speedUpButton.text.toString())
                        .submit()
                speedUpButton.setTag(R.string.option, 10)
                listener.invoke(speedUpButton, adapterPosition)
            }
            debtButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", debtButton.text.toString())
                        .submit()
                debtButton.setTag(R.string.option, 11)
                listener.invoke(debtButton, adapterPosition)
            }
            pickUpButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", pickUpButton.text.toString())
                        .submit()
                pickUpButton.setTag(R.string.option, 12)
                listener.invoke(pickUpButton, adapterPosition)
            }
            notPickUpButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", notPickUpButton.text.toString())
                        .submit()
                notPickUpButton.setTag(R.string.option, 13)
                listener.invoke(notPickUpButton, adapterPosition)
            }
            // accelerateButton is separate from speedUpButton: speedUpButtonText shows it, and it
            // sends code 16.
            accelerateButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", accelerateButton.text.toString())
                        .submit()
                accelerateButton.setTag(R.string.option, 16)
                listener.invoke(accelerateButton, adapterPosition)
            }
            // The share button appears when shareBtnCfg is present and sends code 14.
            shareButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", shareButton.text.toString())
                        .submit()
                shareButton.setTag(R.string.option, 14)
                listener.invoke(shareButton, adapterPosition)
            }
            shareSecondButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", shareSecondButton.text.toString())
                        .submit()
                shareButton.setTag(R.string.option, 17)
                listener.invoke(shareButton, adapterPosition)
            }
            // The confirm button appears when orderConfirmSendBtText is non-empty and sends code
            // 15.
            waitConfirmButton.setOnClickListener {
                EABuilder(itemView.context).addTabName("/profile")
                        .addName("click_orderOption")
                        .add("orderNo", data[adapterPosition].orderNoString)
                        .add("btnText", waitConfirmButton.text.toString())
                        .submit()
                waitConfirmButton.setTag(R.string.option, 15)
                listener.invoke(waitConfirmButton, adapterPosition)
            }
        }

    }
}
