/*
 * Shows a paged list of college items in an XRecyclerView, with an optional drop-down filter.
 * initData wires the adapter and CollegePresenter, requests the first page, and asks
 * CollegeFilterPresenter for filter options. Results come back through onCollegeListSuccess,
 * onCollegeFilterSuccess or dataError. Refresh, load-more, loadData and the filter callbacks all
 * share pageIndex and filterId, and a request made at pageIndex 0 makes the next success replace
 * the adapter's rows.
 */
package com.zentera.brirotro.college.activity

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.storage.ToastUtils
import com.zentera.common.view.DividerDecoration
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.college.bean.CollegeBean
import com.zentera.brirotro.college.bean.CollegeFilterBean
import com.zentera.brirotro.college.widget.CollegeFilterView
import com.zentera.brirotro.framework.BasePageStateActivity
import com.brirotro.router.Route
import college.presenter.CollegeFilterPresenter
import college.presenter.CollegePresenter
import college.presenter.ICollegeFilterView
import college.presenter.ICollegeView
import home.adapter.CollegeAdapter
import kotlinx.android.synthetic.main.college_ac.*

@Route(path = "/college")
class CollegeActivity : BasePageStateActivity(), ICollegeFilterView, ICollegeView {
    override fun initTitle(): Int {
        return R.string.college
    }

    override fun layoutId(): Int {
        return R.layout.college_ac
    }

    override fun setContent(): XRecyclerView {
        return recyCollege!!
    }

    override fun initView() {
        super.initView()
        setEmpty(0, R.string.empty_college)
        tvTitleRight.setText(R.string.filter)
        tvTitleRight.setOnClickListener(this)
        // Pull-to-refresh resets paging and the no-more flag so the next success clears old rows.
        // Load-more reuses pageIndex, which already points at the next page.
        recyCollege.setLoadingListener(object :XRecyclerView.LoadingListener {
            override fun onRefresh() {
                recyCollege.setNoMore(false)
                pageIndex = 0
                collegePresenter.getCollegeList(false, pageIndex,filterId)
            }

            override fun onLoadMore() {
                collegePresenter.getCollegeList(false, pageIndex,filterId)
            }

        })
    }
    // collegeAdapter and collegePresenter are first assigned in initData, so the loading callbacks
    // and dataError must not run before it.
    private lateinit var collegeAdapter: CollegeAdapter
    // Null means no filter; the filter view's selection sets it and its clear action resets it.
    private var filterId: String?=null

    override fun initData() {
        collegeAdapter = CollegeAdapter()
        recyCollege.layoutManager = LinearLayoutManager(mContext)
        recyCollege.adapter = collegeAdapter
        recyCollege.addItemDecoration(DividerDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(mContext, R.drawable.divider_30)))
        collegePresenter = CollegePresenter(mContext, this)
        collegePresenter.getCollegeList(true, 0)
        CollegeFilterPresenter(mContext, this).getCollegeFilter(false)
    }

    private lateinit var collegePresenter: CollegePresenter
    private var pageIndex = 0
    override fun loadData() {
        collegePresenter.getCollegeList(true, pageIndex,filterId)
    }

    override fun onCollegeListSuccess(collegeList: ArrayList<CollegeBean>) {
        recyCollege.refreshComplete()
        recyCollege.loadMoreComplete()
        // pageIndex is still 0 only for the first page of a new query, so the old rows are dropped
        // here before the new ones are added.
        if (pageIndex == 0) {
            collegeAdapter.data.clear()
        }
        setPageState(1)
        collegeAdapter.data.addAll(collegeList)
        // Fewer than 20 rows marks the end; for example, pages of 20 and then 7 rows give 27
        // items, pageIndex 2, and load-more turned off.
        if (collegeList.size < 20) {
            recyCollege.setNoMore(true)
        }
        // State 3 overrides the state 1 set above when the whole list is empty.
        if(collegeAdapter.data.size==0){
            setPageState(3)
        }
        pageIndex++
        collegeAdapter.notifyDataSetChanged()
    }

    override fun onCollegeFilterSuccess(filterList: ArrayList<CollegeFilterBean>) {
        if (filterList.isNotEmpty()) {
            val filterView = CollegeFilterView(mContext)
            filterView.setData(filterList)
            // Choosing a filter restarts from page 0 with the new id, closes the drop-down, and
            // turns the title action red.
            filterView.filterSelectedListener = {
                filterId=it.toString()
                pageIndex=0
                collegePresenter.getCollegeList(true, pageIndex,filterId)
                dropDownView.collapse()
                tvTitleRight.setTextColor(ContextCompat.getColor(mContext,R.color.red))
            }
            // Clearing mirrors selection but sends a null id and restores the black colour.
            filterView.filterClearListener={
                filterId=null
                pageIndex=0
                collegePresenter.getCollegeList(true, pageIndex,filterId)
                dropDownView.collapse()
                tvTitleRight.setTextColor(ContextCompat.getColor(mContext,R.color.black))
            }
            dropDownView.setExpandedView(filterView)
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        super.dataError(apiName, msg)
        recyCollege.refreshComplete()
        recyCollege.loadMoreComplete()
        ToastUtils.show(msg)
        // Only a failed requestCollege call with no rows loaded switches to state 2; otherwise the
        // rows already shown stay in place.
        if(apiName=="requestCollege"){
            if(collegeAdapter.data.size==0){
                setPageState(2)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if(v== tvTitleRight){
            if(dropDownView.isExpanded()){
                dropDownView.collapse()
            }else{
                dropDownView.expand()
            }
        }
    }

}
