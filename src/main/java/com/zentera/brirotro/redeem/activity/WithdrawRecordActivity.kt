/*
 * Lists withdrawal records in a paged XRecyclerView, fetching each page from
 * WithdrawRecordPresenter with currentPage as the page index. A success appends the page, or
 * replaces the list when currentPage is 0, and then advances the index. Pull-to-refresh and
 * loadData both reset the index to 0. setPageState is given 0 at start, 1 on success, 3 when the
 * list is empty and 2 on error.
 */
package com.zentera.brirotro.redeem.activity

import android.support.v7.widget.LinearLayoutManager
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateActivity
import app.redeem.adapter.WithdrawRecordAdapter
import com.zentera.brirotro.redeem.bean.WithdrawRecordBean
import app.redeem.vp.IWithdrawRecordView
import app.redeem.vp.WithdrawRecordPresenter
import com.brirotro.router.Route
import kotlinx.android.synthetic.main.redeem_withdraw_record_ac.*
import app.storage.ToastUtils

@Route(path = "/flowerRedeem/withdrawRecord")
class WithdrawRecordActivity : BasePageStateActivity(), IWithdrawRecordView {
    override fun setContent(): XRecyclerView {
        return recyRecord!!
    }

    override fun layoutId(): Int {
        return R.layout.redeem_withdraw_record_ac
    }

    private lateinit var withdrawRecordPresenter: WithdrawRecordPresenter

    private lateinit var adapter: WithdrawRecordAdapter
    /**
     * Index of the next page to request; 0 means the next successful load replaces the list.
     */
    private var currentPage = 0
    override fun initTitle(): Int {
        return R.string.withdraw_record
    }

    override fun initView() {
        super.initView()
        setEmptyImage(0, R.string.no_record)
        setPageState(0)
        adapter = WithdrawRecordAdapter()
        recyRecord.layoutManager = LinearLayoutManager(mContext)
        recyRecord.adapter = adapter
        recyRecord.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                // Re-enables load-more, which a short page may have switched off.
                recyRecord.setNoMore(false)
                withdrawRecordPresenter.getWithdrawRecord(false, currentPage)
            }

            override fun onLoadMore() {
                // Uses the index already advanced by the previous success, so no increment is
                // needed here.
                withdrawRecordPresenter.getWithdrawRecord(false, currentPage)
            }
        })
    }

    override fun initData() {
        withdrawRecordPresenter = WithdrawRecordPresenter(mContext, this)
        withdrawRecordPresenter.getWithdrawRecord(false, currentPage)
    }

    override fun loadData() {
        currentPage = 0
        withdrawRecordPresenter.getWithdrawRecord(false, 0)
    }

    override fun getWithdrawRecordSuccess(withdrawRecord: ArrayList<WithdrawRecordBean>) {
        setPageState(1)
        recyRecord.refreshComplete()
        recyRecord.loadMoreComplete()

        // Clearing happens only for page 0, e.g. refresh sets 0, the result clears and fills the
        // list, and currentPage becomes 1.
        if (currentPage == 0) {
            adapter.data.clear()
        }
        currentPage++

        adapter.data.addAll(withdrawRecord)
        // Empty state is chosen from the accumulated list, so an empty later page keeps existing
        // rows.
        if (adapter.data.isEmpty()) {
            setPageState(3)
        } else {
            adapter.notifyDataSetChanged()
        }

        // fewer than a full page means there is nothing more to load
        if (withdrawRecord.size < 20) {
            // E.g. a page of 20 keeps load-more on, and an empty next page (0 < 20) then ends it.
            recyRecord.setNoMore(true)
        }

        adapter.notifyDataSetChanged()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Stops both spinners so the list can be pulled again; currentPage is unchanged, so a
        // retry asks for the same page.
        recyRecord.refreshComplete()
        recyRecord.loadMoreComplete()
        ToastUtils.show(msg)
        setPageState(2)
    }
}
