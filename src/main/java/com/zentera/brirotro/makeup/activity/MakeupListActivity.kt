/*
 * Shows makeup items in a two-column XRecyclerView and pages through them with a search term taken
 * from the search box. Each request goes through MakeupListPresenter, and the answer comes back to
 * getMakeupListSuccess or dataError. The `requesting` flag lets only one scroll-triggered or
 * load-more request be in flight at a time. `currentPage` picks both the page that is asked for
 * and whether a success replaces the list or adds to it. A search made while a page is loading
 * waits in `searchPending` until that page's answer comes back.
 */
package com.zentera.brirotro.makeup.activity

import adapter.MakeupAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import com.bumptech.glide.Glide
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.makeup.bean.MakeupBean
import com.brirotro.router.Route
import kotlinx.android.synthetic.main.makeup_list_ac.*
import makeup.view.IMakeupListView
import makeup.view.MakeupListPresenter
import app.storage.KeyboardUtils
import app.storage.ToastUtils

@Route(path = "/makeupList")
class MakeupListActivity : BasePageStateActivity(), IMakeupListView {
    /**
     * Index of the next page to ask for; when it is 0, the next success clears the list before
     * adding rows.
     */
    private var currentPage = 0
    private lateinit var makeupListPresenter: MakeupListPresenter
    private lateinit var adapter: MakeupAdapter
    /**
     * Set before each request and cleared by the success or error handler; onLoadMore, onScrolled
     * and search check it to avoid overlapping requests.
     */
    private var requesting = false
    // a search made while a page was loading, sent once that page's answer is in
    private var searchPending = false

    override fun setContent(): XRecyclerView = recyMakeup!!

    override fun layoutId(): Int = R.layout.makeup_list_ac
    override fun initTitle(): Int = R.string.makeup_all

    override fun initView() {
        super.initView()
        // loading state
        setPageState(0)
        titleLine.visibility = View.GONE
        etSearch.hint = GlobalConfigHolder.configBean?.makeupSearchAdText
        setEmptyImage(0, R.string.search_nothing)
        ivSearch.setOnClickListener(this)

        etSearch.setOnEditorActionListener({ _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hide(etSearch)
                search()
            }
            // Returns true for every action id, so the editor consumes all actions, not only
            // search.
            true
        })

        val layoutManager = GridLayoutManager(mContext, 2)
        recyMakeup.layoutManager = layoutManager

        recyMakeup.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Refresh does not check `requesting`; it restarts at page 0 so the success
                // handler replaces the list.
                currentPage = 0
                requesting = true
                makeupListPresenter.getMakeupList(false, currentPage, etSearch.text.toString())
            }

            override fun onLoadMore() {
                if (!requesting) {
                    requesting = true
                    makeupListPresenter.getMakeupList(false, currentPage, etSearch.text.toString())
                }
            }
        })

        recyMakeup.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loads pause while a fling settles and resume on idle or drag, but only
                // while the activity is still alive.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(mContext).pauseRequests()
                } else {
                    if (!mContext.isFinishing && !mContext.isDestroyed) {
                        Glide.with(mContext).resumeRequests()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //最后一个可见的ITEM
                val last = layoutManager.findLastVisibleItemPosition()
                // Prefetches six rows before the end, on downward scrolls only: with 20 items, any
                // last visible position of 14 or more triggers the next page.
                if (last >= adapter.itemCount - 6 && dy > 0) {
                    if (!requesting) {
                        requesting = true
                        makeupListPresenter.getMakeupList(false, currentPage, etSearch.text.toString())
                    }
                }
            }
        })
    }

    override fun initData() {
        adapter = MakeupAdapter()
        recyMakeup.setAdapter(adapter)

        makeupListPresenter = MakeupListPresenter(mContext, this)
        requesting = true
        // This first request passes no search text, so the box's contents are not used for it.
        makeupListPresenter.getMakeupList(false, 0)
    }

    override fun loadData() {
        requesting = true
        makeupListPresenter.getMakeupList(false, 0, etSearch.text.toString())
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivSearch -> {
                KeyboardUtils.hide(etSearch)
                search()
            }
        }
    }

    private fun search() {
        // Resetting to page 0 makes the success handler replace the list, not append. A page still
        // loading would land first, so the search waits for it and its answer is dropped.
        if (requesting) {
            searchPending = true
            return
        }
        requesting = true
        currentPage = 0
        makeupListPresenter.getMakeupList(false, 0, etSearch.text.toString())
    }

    /** Sends a search that waited for a page; true when there was one. */
    private fun sendPendingSearch(): Boolean {
        if (!searchPending) return false
        searchPending = false
        // Clearing `requesting` first keeps search() from deferring itself again.
        requesting = false
        search()
        return true
    }

    override fun getMakeupListSuccess(makeupList: ArrayList<MakeupBean>) {
        // A waiting search discards this answer, so the list, page counter and refresh indicators
        // stay as they were until the new search returns.
        if (sendPendingSearch()) return
        recyMakeup.refreshComplete()
        recyMakeup.loadMoreComplete()
        // content state
        setPageState(1)
        requesting = false
        if (currentPage == 0) {
            adapter.data.clear()
            recyMakeup.scrollToPosition(0)
        }

        adapter.data.addAll(makeupList)
        adapter.notifyDataSetChanged()
        // After page 0 succeeds this becomes 1, so the next scroll or load-more asks for page 1.
        currentPage++
        if (makeupList.size < makeupListPresenter.pageSize) {
            recyMakeup.setNoMore(true)
        }
        // Checked after the clear and add, so a first page with no rows shows the empty state.
        if (adapter.data.size == 0) {
            // empty state
            setPageState(3)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // A failure still releases the waiting search, which then restarts at page 0.
        if (sendPendingSearch()) return
        requesting = false
        recyMakeup.refreshComplete()
        recyMakeup.loadMoreComplete()
        ToastUtils.show(msg)
        // With rows already shown, the error only shows a toast and the list stays visible.
        if (adapter.data.size == 0) {
            // error state
            setPageState(2)
        }
    }
}
