/*
 * Shows a luxury-center header and the user's ongoing orders in one pull-to-refresh list. The
 * adapter's click listener stores the tapped order in currentOrder. Tapped option views are sent
 * to performOrderAction by their tagged code, and other taps open order details. Presenter
 * callbacks fill the adapter. getOrderListSuccess also works out countdowns for unpaid orders and
 * starts a one-second Handler tick that removes them when their time runs out. Cancelling,
 * confirming a send and confirming a package pickup each end in a callback that reloads the
 * ongoing list. The buyout-preview and return-notice callbacks read currentOrder, so they depend
 * on an earlier tap.
 */
package com.zentera.brirotro.bag.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import app.bag.vp.ILuxuryCenterView
import app.bag.vp.LuxuryCenterPresenter
import app.order.presenter.BuyoutPrePresenter
import app.order.presenter.ConfirmPackageFetchedPresenter
import app.order.presenter.ConfirmSendPresenter
import app.order.presenter.OrderAcceleratePresenter
import app.order.presenter.OrderCancelPresenter
import app.order.presenter.OrderListPresenter
import app.storage.DensityUtils
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.AppDialog
import com.zentera.common.view.OrderOptionTipView
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.bag.bean.LuxuryCenterModel
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.order.activity.BuyoutPayActivity
import com.zentera.brirotro.order.activity.LogisticsActivity
import com.zentera.brirotro.order.activity.MyAppointActivity
import com.zentera.brirotro.order.activity.OrderDetailsActivity
import com.zentera.brirotro.order.activity.PayActivity
import com.zentera.brirotro.order.activity.ReturnNoticeActivity
import com.zentera.brirotro.order.bean.BuyoutPreviewBean
import com.zentera.brirotro.order.bean.OrderListRespBean
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import com.zentera.brirotro.show.activity.ShowOrderActivity
import com.zentera.brirotro.web.activity.WebActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.luxury_center_ac.*
import luxury.center.LuxuryCenterAdapter
import order.view.IBuyoutPreView
import order.view.IConfirmPackageFetchedView
import order.view.IConfirmSendView
import order.view.IOrderAccelerateView
import order.view.IOrderCancelView
import order.view.IOrderListView
import com.brirotro.router.Route

@Route(path = "/bag/luxuryCenter")
class LuxuryCenterActivity : BaseActivity(), ILuxuryCenterView, IBuyoutPreView, IConfirmPackageFetchedView, IConfirmSendView, IOrderAccelerateView, IOrderCancelView, IOrderListView {

    /**
     * The Handler tick and getOrderListSuccess change adapter.orderList in place, so the list the
     * adapter draws is the one being counted down.
     */
    lateinit var adapter: LuxuryCenterAdapter
    lateinit var luxuryCenPresenter: LuxuryCenterPresenter
    private lateinit var orderListPresenter: OrderListPresenter

    override fun initView() {
        adapter = LuxuryCenterAdapter()
        luxuryCenPresenter = LuxuryCenterPresenter(mContext, this)
        orderListPresenter = OrderListPresenter(mContext, this)
        // currentOrder is set before any branch so that later asynchronous callbacks act on this
        // order. The Int cast assumes every TextView or OrderOptionTipView in a row carries an
        // option code under R.string.option.
        adapter.listener = { view, position ->
            currentOrder = adapter.orderList[position]
            if (view is TextView || view is OrderOptionTipView) {
                performOrderAction(view.getTag(R.string.option) as Int, currentOrder)
            } else {
                OrderDetailsActivity.start(mContext, currentOrder.orderNoString)
            }

        }

        recyLuxury.layoutManager = LinearLayoutManager(mContext)
        recyLuxury.adapter = adapter
        // Only pull-to-refresh is used, so onLoadMore stays empty.
        recyLuxury.setLoadingMoreEnabled(false)
        recyLuxury.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // The header reloads on every refresh, but only the order callback calls
                // refreshComplete. Without a stored token no order request is made, so the
                // indicator has to be stopped right here.
                luxuryCenPresenter.getLuxuryCenter(true)
                if (!TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
                    adapter.scrollOrderNo = null
                    orderListPresenter.getOnGoingOrderList()
                } else {
                    recyLuxury.refreshComplete()
                }
            }

            override fun onLoadMore() {

            }

        })

    }

    override fun initData() {
        // The first load asks for orders without the token check that onRefresh makes.
        luxuryCenPresenter.getLuxuryCenter(true)
        orderListPresenter.getOnGoingOrderList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 10401 is the request code used when ReturnNoticeActivity is opened in option 2. Any
            // result code, including a cancel, opens the return dialog for currentOrder.
            10401->showReturnDialog(currentOrder)
        }
    }

    companion object {
        /**
         * Message codes for handler. ADAPTER_REFRESH is the once-a-second countdown, and SPEED_UP
         * is the delayed reply to option 10.
         */
        private const val ADAPTER_REFRESH = 1
        private const val SPEED_UP = 2
    }

    /**
     * Reading this before any row has been tapped throws UninitializedPropertyAccessException.
     */
    private lateinit var currentOrder: OrderListRespBean.OrderBean
    /**
     * Created on the main thread, so messages run there and may change the adapter directly.
     * onDestroy clears every pending message.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                // Counts down unpaid orders every second and drops the expired ones
                ADAPTER_REFRESH -> {
                    var flag = false
                    // Walking backwards keeps removeAt from shifting the indices still to be
                    // visited. For example, with three orders where index 1 has expired, removing
                    // it leaves index 0 unchanged for the next step.
                    for (index in adapter.orderList.size - 1 downTo 0) {
                        if (adapter.orderList.size >= index + 1) {
                            val orderBean = adapter.orderList[index]
                            if (orderBean.orderStatus == 0) {
                                if (orderBean.remainTime > 0) {
                                    flag = true
                                    // remainTime is in milliseconds. An order with 3000 left
                                    // reaches 0 after three ticks and is removed on the fourth.
                                    orderBean.remainTime = orderBean.remainTime - 1000
                                } else {
                                    // Status and tip are set on the bean itself before it leaves
                                    // the list, so any other holder of this object sees it as
                                    // cancelled.
                                    orderBean.orderStatus = 11
                                    orderBean.orderTipsV2 = getString(R.string.order_cancel_pay_due)
                                    adapter.orderList.removeAt(index)
                                }
                            }
                        }
                    }
                    // The tick repeats only while some unpaid order still has time left. The
                    // adapter is redrawn on every tick.
                    adapter.notifyDataSetChanged()
                    if (flag) {
                        sendEmptyMessageDelayed(ADAPTER_REFRESH, 1000)
                    }
                }
                SPEED_UP -> {
                    // No request is made for this option. It only hides the 500 ms loading state
                    // started in performOrderAction and shows a fixed message.
                    hideLoading()
                    AppDialog(mContext).setMsg(R.string.order_speed_up)
                            .setPositiveBtn(R.string.ok) {

                            }.create3().show()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getOrderListSuccess(orders: ArrayList<OrderListRespBean.OrderBean>) {
        recyLuxury.refreshComplete()
        // The server list is drawn once as received. Expired unpaid orders are then dropped in
        // place and the list is drawn again.
        adapter.orderList = orders
        adapter.notifyDataSetChanged()
        var flag = false
        for (index in adapter.orderList.size - 1 downTo 0) {
            if (adapter.orderList.size >= index + 1) {
                val order = adapter.orderList[index]
                if (order.orderStatus == 0) {
                    // The times seem to be in seconds, since their difference is multiplied by
                    // 1000. With expireTime 1000 and currentTime 940, remainTime becomes 60000 ms.
                    // When they are equal, remainTime is 0 and the first tick removes the order.
                    if (order.currentTime > order.expireTime) {
                        order.orderStatus = 11
                        order.orderTipsV2 = getString(R.string.order_cancel_pay_due)
                        adapter.orderList.removeAt(index)
                    } else {
                        flag = true
                        order.remainTime = (order.expireTime - order.currentTime) * 1000
                    }

                }
            }
        }
        adapter.notifyDataSetChanged()
        if (flag) {
            // Clearing the pending tick first stops a reload during a running countdown from
            // starting a second chain, which would take 2000 ms off per second.
            handler.removeMessages(ADAPTER_REFRESH)
            handler.sendEmptyMessageDelayed(ADAPTER_REFRESH, 1000)
        }
    }

    override fun getBuyoutPreViewSuccess(buyoutPreviewBean: BuyoutPreviewBean) {
        val intent = Intent(mContext, BuyoutPayActivity::class.java)
        // currentOrder is the order tapped for option 6, since the buyout request was sent with
        // its number.
        intent.putExtra("orderId", currentOrder.orderNoString)
        intent.putExtra("buyoutPreview", buyoutPreviewBean as Serializable)
        startActivity(intent)
    }

    override fun showLuxuryCenter(luxuryCenterModel: LuxuryCenterModel) {
        // The header model lives in the same adapter as the orders, so one notify redraws both.
        adapter.luxuryCenterModel = luxuryCenterModel
        adapter.notifyDataSetChanged()
    }

    override fun changeOrderStatusSuccess() {
        // Confirming a package pickup, cancelling and confirming a send each reload the whole
        // ongoing list rather than patching one row.
        orderListPresenter.getOnGoingOrderList()
    }

    override fun accelerateSuccess(msg: String) {
        AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.ok) {

                }.create3().show()
    }

    override fun orderCancel() {
        orderListPresenter.getOnGoingOrderList()
    }

    override fun confirmSendSuccess() {
        orderListPresenter.getOnGoingOrderList()
    }

    /**
     * Sent back by the cancel presenter with a warning. Here "no" is the positive button and "yes"
     * the negative one. Choosing yes sends the cancel again with an extra argument of 1.
     */
    override fun orderCancelWarn(orderNo: String, msg: String?) {
        AppDialog(mContext).setMsg(msg)
                .setPositiveBtn(R.string.no) {

                }
                .setNegativeBtn(R.string.yes) {
                    OrderCancelPresenter(mContext, this).orderCancel(true, orderNo, 1)
                }
                .create3().show()
    }


    /**
     * option is the code tagged on the tapped view. Codes outside 1 to 17 do nothing.
     */
    private fun performOrderAction(option: Int, order: OrderListRespBean.OrderBean) {

        when (option) {
            1 -> {
                val intent = Intent(mContext, LogisticsActivity::class.java)
                intent.putExtra("orderStatus", order.orderStatus)
                intent.putExtra("orderId", order.orderNoString)
                startActivity(intent)
            }
            2 -> {
                // With no prompt image the return choices show at once. Otherwise the notice
                // screen opens first, and onActivityResult shows the choices after it.
                if (TextUtils.isEmpty(order.returnPromptImg)) {
                    showReturnDialog(order)
                } else {
                    val intent = Intent(mContext, ReturnNoticeActivity::class.java)
                    intent.putExtra("image", order.returnPromptImg)
                    startActivityForResult(intent, 10401)
                    mContext.overridePendingTransition(R.anim.slide_bottom_in, 0)
                }
            }
            3 -> {
                val intent = Intent(mContext, PayActivity::class.java)
                intent.putExtra("payMoney", order.orderAmount.toDouble())
                // Passes the remaining milliseconds as the handler has counted them down, not a
                // fresh server value.
                intent.putExtra("expire", order.remainTime)
                intent.putExtra("orderId", order.orderNoString)
                intent.putExtra("balance", order.accountBalance)
                intent.putExtra("productId", order.productId)
                startActivity(intent)
            }
            4 -> {
                ShowOrderActivity.start(mContext, order.orderNoString)

            }
            5 -> {
                // For status 7 the tap is logged and the appointment screen opens instead of the
                // return flow.
                if (order.orderStatus == 7) {
                    setNextRefer(EABuilder(mContext).addTabName(pageName).addName("click_orderExpressInfoBtn").submit().refer)
                    MyAppointActivity.start(mContext, order.orderNoString)
                    return
                }
                // The !! on returnButtonConfig throws if it is null whenever the old logic is not
                // used. Types 21 and 22 get the order number as a JSON param, such as
                // {"orderNoString":"…"}.
                if (order.useOldReturnLogic == 1) {
                    WebActivity.startWebActivity(mContext, order.returnInstructionUrl)
                } else if (order.returnButtonConfig!!.type == 21 || order.returnButtonConfig!!.type == 22) {
                    val push = order.returnButtonConfig!!.toPushBean()
                    val map = HashMap<String, Any>()
                    map["orderNoString"] = order.orderNoString
                    push.param = Gson().toJson(map).toString()
                    SchemeRouter.Navigator.navigate(mContext, push)
                } else {
                    SchemeRouter.Navigator.navigate(mContext, order.returnButtonConfig!!.toPushBean())
                }
            }
            6 -> {
                // The order number comes from currentOrder, which the listener set to this same
                // order.
                BuyoutPrePresenter(mContext, this).getBuyoutPre(true, currentOrder.orderNoString)
            }
            7 -> {
                val intent = Intent(mContext, ProductDetailsActivity::class.java)
                intent.putExtra("productId", order.productId)
                startActivity(intent)
            }

            8 -> {
                // Statuses 2 to 4 are cancelled at once. Every other status first asks for
                // confirmation with the order's cancelOrderPrompt.
                if (order.orderStatus !in 2..4) {
                    AppDialog(mContext).setMsg(order.cancelOrderPrompt)
                            .setPositiveBtn(R.string.no) {

                            }
                            .setNegativeBtn(R.string.yes) {
                                OrderCancelPresenter(mContext, this).orderCancel(true, order.orderNoString)
                            }
                            .create3().show()
                } else {
                    OrderCancelPresenter(mContext, this).orderCancel(true, order.orderNoString)
                }
            }
            9 -> {
                // postageButtonConfig must be present for option 9, or !! throws.
                val push = order.postageButtonConfig!!.toPushBean()
                SchemeRouter.Navigator.navigate(mContext, push)
            }
            10 -> {
                showLoading()
                // Sends SPEED_UP after 500 ms. If the activity is destroyed first, the message is
                // removed and no dialog appears.
                handler.sendEmptyMessageDelayed(SPEED_UP, 500)
            }
            11 -> {
                startActivity(Intent(mContext, DebtActivity::class.java))
                mContext.overridePendingTransition(R.anim.fade_in, 0)
            }
            12 -> {
                // Only "yes" (the negative button) sends the pickup confirmation, which ends in
                // changeOrderStatusSuccess.
                AppDialog(mContext).setMsg(order.packageFetchedPrompt)
                        .setPositiveBtn(R.string.no) {

                        }
                        .setNegativeBtn(R.string.yes) {
                            ConfirmPackageFetchedPresenter(mContext, this).changeOrderStatus(true, order.orderNoString)
                        }
                        .create3().show()
            }
            13 -> MyAppointActivity.start(mContext, order.orderNoString)
            14 -> {
                // Options 14 and 17 both route a share config and differ only by the tag set on
                // the push bean.
                val push = order.shareBtnCfg!!.toPushBean()
                push.tag = "orderLottery"
                SchemeRouter.Navigator.navigate(mContext, push)
            }
            // Each action builds a new presenter with this activity as its view, so the result
            // comes back through the callbacks above.
            15 -> ConfirmSendPresenter(mContext, this).confirmSend(true, order.orderNoString)
            16 -> OrderAcceleratePresenter(mContext, this).accelerate(true, order.orderNoString)
            17 -> {
                val push = order.shareBtnCfgV2!!.toPushBean()
                push.tag = "orderShareToFriend"
                SchemeRouter.Navigator.navigate(mContext, push)
            }
        }
    }

    /**
     * Item 0 routes through returnButtonConfig as option 5 does, including the JSON order number
     * for types 21 and 22. Any other item opens returnInstructionUrl.
     */
    private fun showReturnDialog(order: OrderListRespBean.OrderBean) {
        val dialog = AlertDialog.Builder(mContext)
                .setItems(R.array.orderReturn) { dialog, which ->
                    if (which == 0) {
                        val build = EABuilder(mContext).addTabName(pageName).addName("click_orderExpressAlertItem").submit()
                        // Stores the logged event's refer as nextRefer, the same value option 5
                        // passes to setNextRefer, so the next screen can see where it was opened
                        // from.
                        nextRefer = build.refer
                        dialog?.dismiss()
                        if (order.returnButtonConfig!!.type == 21 || order.returnButtonConfig!!.type == 22) {
                            val push = order.returnButtonConfig!!.toPushBean()
                            val map = HashMap<String, Any>()
                            map["orderNoString"] = order.orderNoString
                            push.param = Gson().toJson(map).toString()
                            SchemeRouter.Navigator.navigate(mContext, push)
                        } else {
                            SchemeRouter.Navigator.navigate(mContext, order.returnButtonConfig!!.toPushBean())
                        }
                    } else {
                        dialog?.dismiss()
                        WebActivity.startWebActivity(mContext, order.returnInstructionUrl)
                    }
                }.create()
        // A popup text, when present, is added as a custom view with 16 dp margins. A null config
        // or an empty popup leaves only the item list.
        if (!TextUtils.isEmpty(order.returnButtonConfig?.popup)) {
            val container = FrameLayout(mContext)
            val textView = TextView(mContext)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.leftMargin = DensityUtils.dp2px(16F)
            params.topMargin = DensityUtils.dp2px(16F)
            textView.layoutParams = params
            textView.text = order.returnButtonConfig?.popup
            container.addView(textView)
            // setView has to come before show, which is why the dialog is created first and shown
            // only after this block.
            dialog.setView(container)
        }
        dialog.show()
    }

    override fun initTitle(): Int {
        return R.string.luxury_center
    }

    override fun layoutId(): Int {
        return R.layout.luxury_center_ac
    }

    override fun onDestroy() {
        // Removing every pending tick and SPEED_UP message keeps the handler from touching the
        // adapter or opening a dialog after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
