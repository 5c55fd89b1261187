/*
 * Shows a paged list of orders in a pull-to-refresh recycler, sending the query parameters of the
 * "link" argument with every request. initData fills params and asks the presenter for page zero.
 * Refresh resets currentPage to 0, load more reuses it, and the presenter answers through
 * getOrderListSuccess or dataError. A success on page zero replaces the list and later pages
 * append to it. With scrollReturn set, the list scrolls to the first order needing attention after
 * a delay, which onPause cancels.
 */
package com.zentera.brirotro.order.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import androidx.core.view.get
import app.storage.ToastUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateFragment
import com.zentera.brirotro.framework.RecyItemClickListener2
import com.zentera.brirotro.order.activity.OrderDetailsActivity
import app.order.adapter.OrderAdapter
import com.zentera.brirotro.order.bean.OrderListRespBean.OrderBean
import app.order.presenter.OrderListPresenter
import order.view.IOrderListView
import kotlinx.android.synthetic.main.order_orders_frag.*

class OrdersFragment : BasePageStateFragment(), IOrderListView {


    // The base class gets the list view here; the !! throws if the view is not inflated yet.
    override fun setContent(): XRecyclerView {
        return recyOrder!!

    }

    // Page index sent with each request; reset to 0 on refresh and advanced only after a full
    // page.
    var currentPage = 0
    var position = -1
    var params = HashMap<String, Any>()
    // Handed to the adapter by reference in initView, so clearing or appending here and then
    // notifying updates the shown rows.
    var orderList = ArrayList<OrderBean>()
    lateinit var adapter: OrderAdapter
    lateinit var itemView: View
    // Runs the delayed scroll; its pending callbacks are dropped in onPause.
    private var handler = Handler()
    lateinit var orderListPresenter: OrderListPresenter


    override fun initView() {
        super.initView()
        orderListPresenter = OrderListPresenter(mActivity, this)
        setEmptyImage(R.mipmap.empty_order, R.string.empty_order)
        adapter = OrderAdapter()
        adapter.data = orderList
        recyOrder.layoutManager = LinearLayoutManager(activity)
        recyOrder.adapter = adapter
        adapter.setOnItemClickListener(object : RecyItemClickListener2 {
            override fun itemClickListener(view: View, position: Int) {
                // Logs the tap with the order number and position; the builder's referer is then
                // passed on to the details screen.
                val build = EABuilder(mActivity)
                    .addName("select_order")
                    .addRefer(mActivity.intent.getStringExtra("referer"))
                    .add("orderNo", orderList[position].getOrderNoString())
                    .add("position", position)
                    .submit()
                val detailsIntent = Intent(mActivity, OrderDetailsActivity::class.java)
                detailsIntent.putExtra("orderId", orderList[position].getOrderNoString())
                detailsIntent.putExtra("referer", build.refer)
                startActivity(detailsIntent)
            }
        })
        // Load more asks for currentPage, which already points at the next page because
        // getOrderListSuccess advanced it.
        recyOrder.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                orderListPresenter.getOrderList(false, params, currentPage)
            }

            override fun onLoadMore() {
                orderListPresenter.getOrderList(false, params, currentPage)
            }
        })
    }

    override fun initData() {
        super.initData()
        // Each query parameter of the link becomes a request parameter, e.g. a link ending in
        // ?status=5&type=1 gives params {status=5, type=1}.
        val link = arguments!!.getString("link")
        if (link != null) {
            val uri = Uri.parse(link)
            val querySet =
                uri.queryParameterNames
            for (key in querySet) {
                val query = uri.getQueryParameter(key)
                params.put(key, query)
            }
        }
        setPageState(0)
        orderListPresenter.getOrderList(false, params, currentPage)
    }

    override fun loadData() {
        orderListPresenter.getOrderList(false, params, currentPage)
    }

    override fun layoutId(): Int {
        return R.layout.order_orders_frag
    }

    override fun getOrderListSuccess(orders: ArrayList<OrderBean>) {
        // A page the pager has already let go of (its view destroyed) loads again when it comes back.
        if (view == null) return
        recyOrder.refreshComplete()
        recyOrder.loadMoreComplete()
        // Page 0 means a first load or a refresh, so old rows go before the new ones are added.
        if (currentPage == 0) {
            orderList.clear()
        }
        orderList.addAll(orders)
        if (orderList.size == 0) {
            setPageState(3)
        } else {
            setPageState(1)
            adapter.notifyDataSetChanged()
            // Only on the first page with scrollReturn; the first order with status 5 and
            // orderWarn from 1 to 3 is chosen.
            if (currentPage == 0 && arguments!!.getBoolean("scrollReturn")) {
                val size = orders.size
                for (index in 0..size - 1) {
                    if (orders[index].orderStatus == 5) {
                        val orderWarn = orders[index].orderWarn
                        if (orderWarn >= 1 && orderWarn <= 3) {
                            // Scroll down to the first order that needs attention
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    // Distance is child 2's y times the order's index, e.g. y 200
                                    // and index 4 scroll by 800 pixels.
                                    val childY = recyOrder[2].y
                                    recyOrder.smoothScrollBy(0, (childY * index).toInt())
                                }

                            }, 300)
                            break
                        }
                    }
                }
            }
        }
        // Fewer than 20 orders ends the list; a full page of 20 moves currentPage, e.g. from 0 to
        // 1, for the next load more.
        if (orders.size < 20) {
            recyOrder.setNoMore(true)
        } else {
            currentPage++
        }

    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {

        /**
         * The "link" and "scrollReturn" arguments set here are read by initData and
         * getOrderListSuccess.
         */
        fun instantiate(context: Context, link: String, scrollReturn: Boolean): OrdersFragment {
            val fragment = Fragment.instantiate(
                context,
                OrdersFragment::class.java.name
            ) as OrdersFragment
            fragment.arguments = Bundle()
            fragment.arguments!!.putString("link", link)
            fragment.arguments!!.putBoolean("scrollReturn", scrollReturn)
            return fragment
        }
    }

    override fun initDataLazy() {}

    // Ends both loading indicators and shows the message; currentPage is unchanged, so load more
    // asks for the same page again.
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        recyOrder.refreshComplete()
        recyOrder.loadMoreComplete()
        ToastUtils.showToast(mActivity, msg)
    }
}
