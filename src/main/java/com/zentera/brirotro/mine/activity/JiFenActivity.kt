/*
 * Shows the user's points summary and a paged list of point records with pull-to-refresh and
 * load-more. initView creates the records presenter, sets the title from global config and wires
 * the refresh and load-more listener. initData then creates the adapter, makes a one-off points
 * request and asks for the first records page. getJiFenSuccess fills the header and the
 * right-button link. getJiFenRecordSuccess appends each page. currentPage is the shared cursor: a
 * refresh resets it to 0, and each successful page moves it up by one.
 */
package com.zentera.brirotro.mine.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.storage.ToastUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.mine.bean.JiFenBean
import com.zentera.brirotro.mine.bean.JiFenItemBean
import com.zentera.brirotro.web.activity.WebActivity
import ad.JiFenAdapter
import app.mine.presenter.JiFenPresenter
import app.mine.presenter.JiFenRecordPresenter
import com.zentera.brirotro.mine.view.IJiFenRecordView as JiFenRecordView
import com.zentera.brirotro.mine.view.IJiFenView as JiFenView
import kotlinx.android.synthetic.main.mine_ji_fen_ac.*
import com.brirotro.router.Route

@Route(path = "/profile/bonusPoint")
class JiFenActivity : BaseActivity(), JiFenRecordView, JiFenView {

    /**
     * Index of the next page to request; while it is 0, the next successful result replaces the
     * list instead of extending it.
     */
    private var currentPage: Int = 0
    /**
     * Set only in getJiFenSuccess; until then, tapping the right title button does nothing because
     * of the isInitialized check.
     */
    private lateinit var url: String
    private lateinit var jiFenRecordPresenter: JiFenRecordPresenter
    private lateinit var adapter: JiFenAdapter

    override fun initTitle(): Int {
        return 0
    }

    override fun layoutId(): Int {
        return R.layout.mine_ji_fen_ac
    }

    override fun initView() {
        pageName ="/profile/bonusPoint"
        jiFenRecordPresenter = JiFenRecordPresenter(mContext, this)
        // With no global config, the title text is set to null.
        tvTitle.text = GlobalConfigHolder.getConfig()?.myBonusPointText
        tvTitleRight.setOnClickListener(this)
        recyJiFen.setLoadingListener(object : XRecyclerView.LoadingListener {
            // pull to refresh: restart from the first page
            override fun onRefresh() {
                currentPage = 0
                jiFenRecordPresenter.getJiFenRecord(false, currentPage)
            }

            // load the next page
            override fun onLoadMore() {
                // No increment is needed here: after pages 0 and 1 have loaded, currentPage is
                // already 2.
                jiFenRecordPresenter.getJiFenRecord(false, currentPage)
            }

        })
    }

    override fun initData() {
        // The adapter exists only from this point, so neither presenter may report back before
        // initData has run.
        adapter = JiFenAdapter()
        recyJiFen.adapter = adapter
        recyJiFen.layoutManager = LinearLayoutManager(mContext)
        // This presenter is not kept; its single result arrives through getJiFenSuccess.
        JiFenPresenter(mContext, this).getJiFen(true)
        jiFenRecordPresenter.getJiFenRecord(true, currentPage)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvTitleRight ->
                if (::url.isInitialized) WebActivity.startWebActivity(mContext, url)
        }
    }

    override fun getJiFenSuccess(jiFenBean: JiFenBean) {
        tvTitleRight.text = jiFenBean.rightCornerButtonText
        url = jiFenBean.rightCornerButtonUrl
        adapter.jiFenBean = jiFenBean
        adapter.notifyDataSetChanged()
    }

    override fun getJiFenRecordSuccess(title: String, jiFenList: ArrayList<JiFenItemBean>) {
        recyJiFen.refreshComplete()
        recyJiFen.loadMoreComplete()
        adapter.title = title
        // A refresh resets currentPage to 0, so its result clears the old rows first.
        if (currentPage == 0) {
            adapter.data.clear()
        }
        adapter.data.addAll(jiFenList)
        // Advances only on success, so a failed load-more retries the same page.
        currentPage++
        adapter.notifyDataSetChanged()

        // A page shorter than PAGE_SIZE, including an empty one, stops further load-more.
        if (jiFenList.size < JiFenRecordPresenter.PAGE_SIZE) {
            recyJiFen.setNoMore(true)
        }
    }

    override fun dataError(apiName: String, s: String?) {
        super.dataError(apiName, s)
        ToastUtils.showToast(mContext, s)
        // Only record failures stop the refresh and load-more spinners; this name must match the
        // one the records presenter reports.
        if (apiName == "jiFenRecord") {
            recyJiFen.refreshComplete()
            recyJiFen.loadMoreComplete()
        }
    }


}
