/*
 * Shows the delivery trace for one order and lets the user sign for it. initView reads the order
 * number and status from the intent, builds the presenter and wires pull-to-refresh. initData then
 * attaches the adapter and makes the first request, so it must run before any result arrives. A
 * successful load fills the adapter and decides whether the sign button is shown. A sign click
 * sends its own request, and a successful sign opens HomeActivity.
 */
package com.zentera.brirotro.order.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.storage.ToastUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.order.bean.LogisticsRespBean
import kotlinx.android.synthetic.main.order_logistics_ac.*
import app.order.adapter.LogisticsAdapter
import app.order.presenter.LogisticsPresenter
import app.order.presenter.OrderSignPresenter
import order.view.ILogisticsView
import order.view.IOrderSignView

class LogisticsActivity: BaseActivity(), ILogisticsView, IOrderSignView {

    lateinit var adapter: LogisticsAdapter

    lateinit var logisticsPresenter: LogisticsPresenter

    lateinit var orderNo: String
    var orderStatus = 0

    override fun initTitle(): Int = R.string.look_logistics

    override fun layoutId(): Int = R.layout.order_logistics_ac

    override fun initView() {
        pageName = "/order/logistics"
        // This order number under the key orderId is sent with every logistics and sign request.
        orderNo = intent.getStringExtra("orderId")
        // A missing extra defaults to 0, which lies outside 3..4, so the sign button stays hidden.
        orderStatus = intent.getIntExtra("orderStatus", 0)
        logisticsPresenter = LogisticsPresenter(mContext, this)
        btnSign.setOnClickListener(this)
        // The list stays hidden until the first successful load; a failed load leaves it hidden.
        recyLogistics.visibility = View.GONE
        recyLogistics.layoutManager = LinearLayoutManager(mContext)
        recyLogistics.setPullRefreshEnabled(true)
        recyLogistics.setLoadingMoreEnabled(false)
        recyLogistics.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Refresh passes false where the first load in initData passes true.
                logisticsPresenter.getLogistics(false, orderNo)
            }

            // Left empty because loading more is disabled just above.
            override fun onLoadMore() {
            }
        })
    }

    override fun initData() {
        // The adapter is created here rather than in initView, so getLogisticsSuccess relies on
        // initData having run.
        adapter = LogisticsAdapter()
        recyLogistics.setAdapter(adapter)
        logisticsPresenter.getLogistics(true, orderNo)
    }

    override fun getLogisticsSuccess(logisticsListResp: LogisticsRespBean) {
        recyLogistics.visibility = View.VISIBLE
        adapter.logisticsList = logisticsListResp.logisticsItemList
        adapter.logisticsName = logisticsListResp.exName
        adapter.logisticsOrder = logisticsListResp.exCode
        adapter.notifyDataSetChanged()
        recyLogistics.refreshComplete()
        // The sign button is only shown for order status 3 or 4
        if (3 > orderStatus || 4 < orderStatus) {
            btnSign.visibility = View.GONE
        } else {
            btnSign.visibility = View.VISIBLE
        }
    }

    override fun signSuccess(msg: String) {
        ToastUtils.show(mContext, msg)
        HomeActivity.start(mContext, 3)
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
        // Ends the pull-to-refresh on failure as well, matching the success path.
        recyLogistics.refreshComplete()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnSign -> {
                EABuilder(mContext).addName("click_sign").submit()
                // Each click builds a new sign presenter bound to this view.
                val orderSignPresenter = OrderSignPresenter(mContext, this)
                orderSignPresenter.orderSign(true, orderNo)
            }
        }
    }

    companion object {
        const val REQUEST_CODE_LOGISTIC = 4146
    }
}
