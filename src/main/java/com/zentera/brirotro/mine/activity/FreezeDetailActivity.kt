/*
 * Shows a list of freeze-detail items and picks the page state from whether any came back.
 * initView sets up the list, adapter, divider and presenter. initData and loadData both ask the
 * presenter for the details, and the presenter answers through getFreezeDetail. That callback
 * fills the adapter and switches the page state.
 */
package com.zentera.brirotro.mine.activity

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zentera.common.view.DividerDecoration
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.mine.bean.FreezeDetailBean
import ad.FreezeDetailAdapter
import app.mine.presenter.FreezeDetailPresenter
import com.zentera.brirotro.mine.view.IFreezeDetailView as FreezeDetailView
import kotlinx.android.synthetic.main.mine_freeze_detail_ac.*

class FreezeDetailActivity : BasePageStateActivity(), FreezeDetailView {
    // Hands the base class the list as its content view; the !! throws if the layout has no
    // recyFreeze.
    override fun setContent(): RecyclerView {
        return recyFreeze!!
    }

    private lateinit var freezeDetailPresenter: FreezeDetailPresenter
    private lateinit var adapter: FreezeDetailAdapter
    override fun initTitle(): Int {
        return R.string.freeze_detail
    }

    override fun layoutId(): Int {
        return R.layout.mine_freeze_detail_ac
    }

    override fun initView() {
        super.initView()
        recyFreeze.layoutManager = LinearLayoutManager(mContext)
        adapter = FreezeDetailAdapter()
        recyFreeze.adapter = adapter
        recyFreeze.addItemDecoration(DividerDecoration(1, ContextCompat.getDrawable(mContext, R.drawable.divider_line)))
        // The presenter is created here, so initData and loadData must run after initView, or
        // reading the lateinit field throws.
        freezeDetailPresenter = FreezeDetailPresenter(mContext, this)
    }

    override fun initData() {
        freezeDetailPresenter.getFreezeDetail(true)
    }

    override fun loadData() {
        freezeDetailPresenter.getFreezeDetail(true)
    }

    // Replaces the adapter's list with the received one and redraws it. A non-empty list sets page
    // state 1; an empty one, such as a new ArrayList, sets state 3.
    override fun getFreezeDetail(freezeDetailList: ArrayList<FreezeDetailBean>) {
        adapter.data = freezeDetailList
        adapter.notifyDataSetChanged()
        if (adapter.data.size > 0) {
            setPageState(1)
        } else {
            setPageState(3)
        }
    }
}
