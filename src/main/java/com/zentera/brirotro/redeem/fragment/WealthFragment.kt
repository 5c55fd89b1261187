/*
 * Shows the flower or water-drop record list, with a header holding the type label, the balance
 * and a tip. Both presenters are created in initData, and initDataLazy then requests the balance
 * and the first record page. Pull-to-refresh and load-more both call the record presenter with
 * currentPage. Each successful response fills the adapter and advances the page. An error from the
 * record API stops the list indicators.
 */
package com.zentera.brirotro.redeem.fragment

import app.redeem.adapter.WealthRecordAdapter
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseFragment
import com.zentera.brirotro.redeem.bean.WealthRecordBean
import com.zentera.brirotro.utils.FontUtils
import kotlinx.android.synthetic.main.redeem_wealth_record_frag.*
import app.storage.ToastUtils
import app.redeem.vp.WealthRecordBalancePresenter
import app.redeem.vp.IWealthRecordBalanceView
import app.redeem.vp.WealthRecordPresenter
import app.redeem.vp.IWealthRecordView

/**
 * 资产记录页面
 *
 */
class WealthFragment : BaseFragment(), IWealthRecordBalanceView, IWealthRecordView {
    private lateinit var tvWealthType: TextView
    private lateinit var tvBalance: TextView
    private lateinit var tvTip: TextView

    private lateinit var balancePresenter: WealthRecordBalancePresenter
    private lateinit var recordPresenter: WealthRecordPresenter

    /**
     * Any value other than 0 gets the water-drop label in initData.
     */
    private var wealthType: Int = 0             // 0-花朵  1-水滴
    /**
     * This is the index of the next page to request. It only advances on a successful record
     * response, so a failed load-more asks for the same page again.
     */
    private var currentPage: Int = 0
    private lateinit var adapter: WealthRecordAdapter


    override fun layoutId(): Int {
        return R.layout.redeem_wealth_record_frag
    }

    override fun initView() {
        //头部布局
        val headView = View.inflate(mContext, R.layout.redeem_wealth_record_head, null)
        tvWealthType = headView.findViewById(R.id.tvWealthType)
        FontUtils.bold(tvWealthType)
        tvBalance = headView.findViewById(R.id.tvBalance)
        tvTip = headView.findViewById(R.id.tvTip)
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The header holds the balance views, so it must be added before getBalanceSuccess writes
        // to tvBalance and tvTip.
        recyWealth.addHeaderView(headView)

        //初始化列表
        recyWealth.layoutManager = LinearLayoutManager(mContext)
        recyWealth.setLoadingListener(object: XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Refresh restarts at page 0 and re-enables load-more. Old rows stay visible until
                // the page-0 response clears them in getRecordSuccess.
                currentPage = 0
                recyWealth.setNoMore(false)
                recordPresenter.getRecord(false, wealthType, currentPage)
            }

            override fun onLoadMore() {
                recordPresenter.getRecord(false, wealthType, currentPage)
            }
        })

    }

    override fun initData() {
        // A missing arguments bundle or key falls back to 0.
        wealthType = arguments?.getInt("wealthRecordType") ?: 0

        if (wealthType == 0){
            "花朵记录".also { tvWealthType.text = it }
        }else {
            "水滴记录".also { tvWealthType.text = it }
        }

        balancePresenter = WealthRecordBalancePresenter(mContext, this)
        recordPresenter = WealthRecordPresenter(mContext, this)
        adapter = WealthRecordAdapter()
        recyWealth.setAdapter(adapter)
    }

    /**
     * This needs initData to have created the presenters first. The first argument is true only
     * for this initial pair of requests; refresh and load-more pass false.
     */
    override fun initDataLazy() {
        super.initDataLazy()
        balancePresenter.getBalance(true, wealthType)
        recordPresenter.getRecord(true, wealthType, currentPage)
    }

    override fun onClick(v: View?) {

    }

    override fun getBalanceSuccess(balance: Int, tips: String) {
        tvBalance.text = balance.toString()
        tvTip.text = tips
    }

    override fun getRecordSuccess(recordList: ArrayList<WealthRecordBean>) {
        // currentPage is 0 only on the first load or after a refresh, so that response replaces
        // the list instead of appending to it.
        if (currentPage == 0) adapter?.data?.clear()
        //不足一页时没有更多数据
        if (recordList.size < 20) {
            recyWealth.setNoMore(true)
        }
        recyWealth.refreshComplete()
        recyWealth.loadMoreComplete()
        // After a first load of 20 rows the page becomes 1, so the next load-more asks for page 1.
        currentPage++
        adapter?.data?.addAll(recordList)
        adapter?.notifyDataSetChanged()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.showToast(msg)
        // Only errors reported under this API name end the refresh and load-more indicators. Other
        // errors only show the toast.
        if (apiName == "requestFlowerWaterRecord")  {
            recyWealth.refreshComplete()
            recyWealth.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
