/*
 * Shows a paged list of quota records in an XRecyclerView that supports pull-to-refresh and
 * load-more. initView builds the adapter and the QuotaRecordPresenter, and both initData and the
 * list's loading listener ask the presenter for the page in currentPage. Results come back through
 * the IQuotaRecord callbacks, which end the loading spinners and then replace or extend the
 * adapter's data.
 */
package com.zentera.brirotro.mine.activity

import android.support.v7.widget.LinearLayoutManager
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import ad.QuotaRecordAdapter
import com.zentera.brirotro.mine.bean.QuotaBean
import app.mine.presenter.QuotaRecordPresenter
import mine.view.IQuotaRecord
import kotlinx.android.synthetic.main.mine_quota_record_ac.*

class QuotaRecordActivity : BaseActivity(), IQuotaRecord {
    override fun layoutId(): Int = R.layout.mine_quota_record_ac
    override fun initTitle(): Int = R.string.quota_record
    // Zero-based page index sent to the presenter; pull-to-refresh resets it to 0, so the next
    // success replaces the list rather than appending to it.
    var currentPage = 0

    lateinit var adapter: QuotaRecordAdapter
    lateinit var quotaPresenter: QuotaRecordPresenter
    override fun initView() {

        adapter = QuotaRecordAdapter()

        recyQuota.layoutManager = LinearLayoutManager(mContext)
        recyQuota.adapter = adapter

        // Must be built here before initData uses it, or the lateinit access throws; this activity
        // is passed as the IQuotaRecord view that gets the results.
        quotaPresenter = QuotaRecordPresenter(mContext, this)

        recyQuota.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                quotaPresenter.getRecordPresenter(currentPage)
            }

            override fun onLoadMore() {
                // Sends currentPage unchanged, which after a success already points at the next
                // page, for example page 1 once the first 20 rows have arrived.
                quotaPresenter.getRecordPresenter(currentPage)

            }

        })

    }

    override fun initData() {
        quotaPresenter.getRecordPresenter(currentPage)
    }

    override fun getQuotaRecordSuccess(quotaList: ArrayList<QuotaBean>) {
        // Both spinners are stopped because this one callback answers a refresh and a load-more
        // alike.
        recyQuota.refreshComplete()
        recyQuota.loadMoreComplete()
        // Fewer than a full page of 20 means there is nothing more to load
        if (quotaList.size < 20) {
            recyQuota.setNoMore(true)
        }
        if (currentPage == 0) {
            adapter.data.clear()
        }
        adapter.data.addAll(quotaList)
        adapter.notifyDataSetChanged()
        // The page advances only after a success, so a failed load-more asks for the same page again.
        currentPage++
    }

    override fun dataError(apiName: String, msg: String?) {
        // Stops both spinners so the user can pull or scroll again; currentPage stays unchanged.
        super.dataError(apiName, msg)
        recyQuota.refreshComplete()
        recyQuota.loadMoreComplete()
    }

}
