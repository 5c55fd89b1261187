/*
 * Shows the user's orders as a paged, pull-to-refresh list of order groups, with a title-bar
 * customer service button. currentPage is the shared cursor: refresh and loadData reset it to 0,
 * and every request sends it. A response for page 0 replaces the adapter's list, and later pages
 * are appended. Page states come from the outcome: 3 when the list is empty, 1 when it has items,
 * and 2 on a failure at page 0. loadData requests with true, while initData, refresh and load-more
 * pass false.
 */
package com.zentera.brirotro.order.activity

import android.content.ClipboardManager
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zentera.common.view.AppDialog
import com.zentera.common.view.DividerDecoration
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.order.bean.MTOrderGroupModel
import com.brirotro.router.Route
import kotlinx.android.synthetic.main.order_mt_order_ac.*
import app.order.adapter.MTOrderAdapter
import app.order.presenter.IMTOrderView
import app.order.presenter.MTOrderPresenter
import app.storage.ToastUtils as ToastHelper

@Route("/mtmz/order/list")
class MTOrderListActivity : BasePageStateActivity(), IMTOrderView {

    private lateinit var adapter: MTOrderAdapter
    private lateinit var orderPresenter: MTOrderPresenter

    /**
     * This is the index of the next page to request. It is incremented only after a response
     * leaves the adapter non-empty.
     */
    private var currentPage = 0

    override fun setContent(): XRecyclerView {
        return recyOrder!!
    }

    override fun initView() {
        super.initView()
        setEmptyImage(R.mipmap.empty_order, R.string.empty_order)
        val linearLayoutManager = LinearLayoutManager(mContext)
        adapter = MTOrderAdapter()
        recyOrder.addItemDecoration(DividerDecoration(DividerItemDecoration.VERTICAL, ContextCompat.getDrawable(mContext, R.drawable.divider_mt_order)))
        recyOrder.layoutManager = linearLayoutManager
        recyOrder.adapter = adapter
        orderPresenter = MTOrderPresenter(mContext, this)
        tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_service, 0)
        tvTitleRight.visibility = View.VISIBLE
        // Page state 0 is set before any request has been made.
        setPageState(0)
        // Copies the part of the WeChat number after the first space, then shows the customer service hint
        tvTitleRight.setOnClickListener {
            val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // For example, "ab cd ef" splits into three parts and only "cd" is copied.
            clip.setText(GlobalConfigHolder.get()!!.wechatNo.split(" ")[1])
            // The OK button's lambda is empty, so it adds no action of its own.
            AppDialog(this@MTOrderListActivity).setMsg(GlobalConfigHolder.get()!!.customServiceText).setPositiveBtn(R.string.ok) { }.create3().show()
        }

        recyOrder.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                orderPresenter.getOrderList(false, currentPage)
            }

            override fun onLoadMore() {
                // No reset here: currentPage was already advanced by the last success, so this
                // asks for the following page.
                orderPresenter.getOrderList(false, currentPage)
            }
        })
    }

    override fun initData() {
        orderPresenter.getOrderList(false, currentPage)
    }

    override fun initTitle(): Int = R.string.my_order

    override fun layoutId(): Int = R.layout.order_mt_order_ac

    override fun loadData() {
        currentPage = 0
        orderPresenter.getOrderList(true, currentPage)
    }

    override fun getMTOrderSuccess(orderGroupList: ArrayList<MTOrderGroupModel>) {
        recyOrder.refreshComplete()
        recyOrder.loadMoreComplete()
        // For example, after a refresh resets to 0, five returned groups replace the old list and
        // currentPage becomes 1.
        if (currentPage == 0) {
            adapter.setOrderList(orderGroupList)
        } else {
            adapter.getOrderList().addAll(orderGroupList)
        }
        // This checks the adapter's total, not the response. An empty later page with items
        // already shown still gives state 1 and advances currentPage.
        if (adapter.getOrderList().size == 0) {
            setPageState(3)
        } else {
            setPageState(1)
            adapter.refresh()
            currentPage++
        }

    }


    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        recyOrder.loadMoreComplete()
        ToastHelper.show(msg)
        // A failure on a later page keeps the list already shown and only stops the load-more.
        if (currentPage == 0) {
            setPageState(2)
        }
    }


}
