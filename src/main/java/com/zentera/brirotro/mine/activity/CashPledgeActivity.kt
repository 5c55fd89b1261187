/*
 * Shows the pledge records in a paged list and lets the user ask for a refund. The first load,
 * pull-to-refresh and load-more all call getPledge with pageNo, and getPledgeRecordSuccess merges
 * each response into the adapter and advances pageNo. A refund confirmed in a dialog goes through
 * RefundPresenter, and both of its result callbacks reset pageNo and reload from the first page.
 * Each record response also decides whether the title-right button shows, with its text and the
 * url it opens.
 */
package com.zentera.brirotro.mine.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import ad.PledgeAdapter
import com.zentera.brirotro.mine.bean.PledgeBean
import app.mine.presenter.PledgeRecordPresenter
import app.mine.presenter.RefundPresenter
import mine.view.IPledgeRecordView
import mine.view.IRefundView
import com.zentera.brirotro.web.activity.WebActivity
import kotlinx.android.synthetic.main.mine_ac_cash_pledge.*
import org.greenrobot.eventbus.EventBus
import com.brirotro.router.Route

@Route(path = "/profile/deposit")
class CashPledgeActivity : BasePageStateActivity(), IPledgeRecordView, IRefundView {

    private lateinit var pledgeRecordPresenter: PledgeRecordPresenter
    /**
     * Index of the next page to request. It starts at 0, is reset to 0 on refresh, reload and
     * refund, and goes up by one after each successful response, so after the first page load-more
     * asks for page 1.
     */
    private var pageNo: Int = 0
    private lateinit var adapter: PledgeAdapter
    /**
     * Link for the title-right button; it stays empty until a response with
     * isShowRightCornerButton == 1 sets it.
     */
    private var url = ""
    override fun layoutId(): Int {
        return R.layout.mine_ac_cash_pledge
    }

    override fun setContent(): XRecyclerView {
        return recyPledge!!
    }


    override fun initView() {
        super.initView()
        pageName = "/profile/deposit"
        pledgeRecordPresenter = PledgeRecordPresenter(mContext, this)
        adapter = PledgeAdapter()
        recyPledge.setLoadingMoreEnabled(true)
        recyPledge.layoutManager = LinearLayoutManager(mContext)
        recyPledge.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Setting pageNo back to 0 makes the success callback replace the adapter data
                // instead of appending to it.
                pageNo = 0
                pledgeRecordPresenter.getPledge(false, pageNo)
            }

            override fun onLoadMore() {
                pledgeRecordPresenter.getPledge(false, pageNo)
            }

        })
        recyPledge.adapter = adapter
        adapter.setRefundClickListener {
            EABuilder(mContext).addName("click_pledgeWithdraw").submit()
            // The positive button is labelled cancel and does nothing; the refund is sent from the
            // negative button, labelled sure.
            AppDialog(mContext).setMsg(R.string.sure_refund).setPositiveBtn(R.string.cancel) {
            }.setNegativeBtn(R.string.sure) {
                RefundPresenter(mContext, this).refund(true)
            }.create().show()
        }
        setEmptyImage(R.mipmap.empty_cash_pledge, R.string.empty_cash_pledge)
        tvTitleRight.setOnClickListener(this)
    }

    override fun initTitle(): Int {
        return R.string.my_cash_pledge
    }

    override fun initData() {
        pledgeRecordPresenter.getPledge(true, pageNo)
    }

    override fun loadData() {
        pageNo = 0
        pledgeRecordPresenter.getPledge(true, pageNo)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvTitleRight -> {
                EABuilder(mContext).addName("click_titleRight").add("text", tvTitleRight.text.toString()).submit()
                WebActivity.startWebActivity(mContext, url)
            }
        }
    }

    override fun getPledgeRecordSuccess(pledgeBean: PledgeBean) {
        recyPledge.refreshComplete()
        recyPledge.loadMoreComplete()
        if (pledgeBean.isShowRightCornerButton == 1) {
            tvTitleRight.visibility = View.VISIBLE
            tvTitleRight.text = pledgeBean.rightCornerButtonTitle
            url = pledgeBean.rightCornerButtonUrl
        } else {
            tvTitleRight.visibility = View.GONE
        }
        // Page 0 replaces the whole bean. Later pages append their journals and overwrite only the
        // total, refunding, tip and frozen fields, so the rest of the first page's bean is kept.
        if (pageNo == 0) {
            adapter.data = pledgeBean
        } else {
            adapter.data?.pledgeJournals?.addAll(pledgeBean.pledgeJournals)
            adapter.data?.pledgeTotal = pledgeBean.pledgeTotal
            adapter.data?.pledgeRefunding = pledgeBean.pledgeRefunding
            adapter.data?.withdrawingTip = pledgeBean.withdrawingTip
            adapter.data?.pledgeFrozen = pledgeBean.pledgeFrozen
        }
        pageNo++
        setPageState(1)
        // A page with fewer journals than PAGE_SIZE is treated as the last one, and load-more
        // stops.
        if (pledgeBean.pledgeJournals.size < PledgeRecordPresenter.PAGE_SIZE) {
            recyPledge.setNoMore(true)
        }
        adapter.refresh()
        // This is checked after merging, so an empty first page overrides the state 1 set above
        // with state 3.
        if (adapter.data?.pledgeJournals?.size == 0) {
            setPageState(3)
        }
    }

    override fun refundSuccess() {
        pageNo = 0
        pledgeRecordPresenter.getPledge(true, pageNo)
    }

    /**
     * On a partial refund the message is shown, and the list is reloaded from page 0 at once.
     */
    override fun refundPart(msg: String) {
        AppDialog(mContext).setMsg(msg).setPositiveBtn(R.string.know) {
        }.create().show()
        pageNo = 0
        pledgeRecordPresenter.getPledge(true, pageNo)
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.showToast(mContext, msg)
        // Only errors from pledgeRecord stop the refresh and load-more indicators; other APIs,
        // such as the refund, only get the toast.
        if ("pledgeRecord" == apiName) {
            recyPledge.refreshComplete()
            recyPledge.loadMoreComplete()
            if (adapter.data?.pledgeJournals?.size == 0) {
                setPageState(3)
            }
        }
    }

}
