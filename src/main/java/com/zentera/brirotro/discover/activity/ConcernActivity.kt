/*
 * Shows the user's followed list in a paged XRecyclerView, with rows fetched through
 * ConcernListPresenter and stored in ConcernAdapter's data list. currentPage starts at 0, and
 * refresh or reload sets it back to 0. Each successful load appends one page, clearing the list
 * first when on page 0, then increments currentPage. A page with fewer than 20 items turns off
 * load-more. When an activity result reports a concern status of 2, the entry with the matching
 * transId is removed locally without reloading.
 */
package com.zentera.brirotro.discover.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.adapter.ConcernAdapter
import com.zentera.brirotro.discover.bean.ConcernBean
import discover.vp.ConcernListPresenter
import discover.vp.IConcernListView
import com.zentera.brirotro.framework.BasePageStateActivity
import com.brirotro.router.Route
import kotlinx.android.synthetic.main.discover_concern_ac.*

/**
 * 我的关注
 */
@Route(path = "/profile/myFollowList")
class ConcernActivity : BasePageStateActivity(), IConcernListView {

    private lateinit var adapter: ConcernAdapter
    private lateinit var concernListPresenter: ConcernListPresenter


    // Index of the next page to request; it is reset to 0 for a fresh load and incremented only
    // after a successful load.
    private var currentPage: Int = 0

    override fun layoutId(): Int {
        return R.layout.discover_concern_ac
    }

    override fun initTitle(): Int {
        return R.string.my_concern
    }
override fun setContent(): XRecyclerView {
    return recyConcern!!
}
    override fun initView() {
        super.initView()
        setEmpty(R.string.empty_concern,0)
        val layoutManager = LinearLayoutManager(mContext)
        recyConcern.layoutManager = layoutManager
        recyConcern.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to 0 makes getConcernListSuccess clear the old rows before adding the
                // first page, and setNoMore(false) turns load-more back on.
                currentPage = 0
                recyConcern.setNoMore(false)
                concernListPresenter.loadConcernList(false, currentPage)
            }

            override fun onLoadMore() {
          // Requests currentPage unchanged, because it already points one past the last page
          // loaded.
          concernListPresenter.loadConcernList(false, currentPage)
            }
        })
    }

    override fun initData() {
        setPageState(0)
        concernListPresenter = ConcernListPresenter(mContext, this@ConcernActivity)
        adapter = ConcernAdapter()
        concernListPresenter.loadConcernList(false, currentPage)
        recyConcern.adapter = adapter
    }

    override fun loadData() {
        currentPage = 0
        concernListPresenter.loadConcernList(false, currentPage)
    }


    //关注状态为2时，从列表中移除transId相同的关注
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only results for request code 4148 that carry an intent are handled.
            if (requestCode == 4148 && data != null) {
                val concernStatus = data.getIntExtra("concernStatus", 0)
                if(concernStatus==2) {
                    val transId = data.getStringExtra("transId")
                    val size = adapter .getDataList().size
                    for (i in 0 until size) {
                        // Only the first entry with a matching transId is removed, and the loop
                        // breaks right after, so the size captured before removal is never used on
                        // the shortened list.
                        if (transId == adapter.getDataList()[i].transId) {
                            adapter.getDataList().removeAt(i)
                            // Notifies adapter position i + 1 rather than i, one past the index in
                            // the data list.
                            adapter.notifyItemRemoved(i + 1)
                            if (adapter.getDataList().size == 0) {
                                setPageState(3)
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    override fun getConcernListSuccess(concernList: ArrayList<ConcernBean>) {
        recyConcern.refreshComplete()
        recyConcern.loadMoreComplete()
        // Page 0 marks a fresh load, so previous rows are dropped; after a refresh, the list holds
        // only the new page.
        if (currentPage == 0) {
            adapter .getDataList().clear()
        }
        adapter .getDataList().addAll(concernList)
        // Incremented after appending, so a success on page 0 makes the next load-more request
        // page 1.
        currentPage++
        adapter.notifyDataSetChanged()


        if (adapter .getDataList().size == 0) {
            setPageState(3)
        } else {
            setPageState(1)
        }

//        添加分页的逻辑
        if (concernList.size < 20) {
            // A page shorter than 20 items is treated as the last one; for example, 12 returned
            // rows stop further load-more.
            recyConcern.setNoMore(true)
        }
    }
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Ends the load-more state; the error page state is set only when the list is empty, so
        // rows already loaded stay visible after a failure.
        recyConcern.loadMoreComplete()
        if (adapter.getDataList().size == 0) {
            setPageState(2)
        }
    }
}
