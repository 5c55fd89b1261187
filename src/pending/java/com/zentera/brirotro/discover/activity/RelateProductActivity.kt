/*
 * Lets the user search for related products. A keyword is submitted through the keyboard search
 * action or the search icon. The presenter runs the query and reports back through
 * getRelateProductSearchSuccess or dataError. Products passed in under "relateLastSelect" are
 * copied into hasSelectList when loadData runs. The presenter is built in both loadData and
 * initData, so whichever runs later replaces the earlier instance.
 */
package com.zentera.brirotro.discover.activity

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import app.storage.KeyboardUtils
import app.storage.ToastUtils
import com.zentera.common.view.DividerDecoration
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.adapter.RelateAdapter
import com.zentera.brirotro.discover.bean.RelateProductBean
import discover.vp.IRelateProductSearchView
import discover.vp.RelateProductSearchPresenter
import com.zentera.brirotro.framework.BasePageStateActivity
import kotlinx.android.synthetic.main.evaluate_relate_product_ac.*

class RelateProductActivity : BasePageStateActivity(), IRelateProductSearchView {
    // Holds the current selection, seeded from the previous selection in loadData.
    private val hasSelectList = ArrayList<RelateProductBean>()
    // This is null when the caller sent no "relateLastSelect" extra, and then hasSelectList starts
    // empty.
    private var lastSelectList: ArrayList<RelateProductBean>? = null
    private lateinit var relateProductSearchPresenter: RelateProductSearchPresenter
    private lateinit var adapter: RelateAdapter

    // Gives the base class the RecyclerView it manages as the content. The !! throws if the
    // synthetic view lookup yields null.
    override fun setContent(): RecyclerView {
        return recyProduct!!
    }

    override fun loadData() {
        relateProductSearchPresenter = RelateProductSearchPresenter(mContext, this)
        //上次选择的数据
        lastSelectList = intent.getParcelableArrayListExtra("relateLastSelect")
        lastSelectList?.let {
            hasSelectList.addAll(it)

        }
    }

    override fun initView() {
        super.initView()
        ivSearch.setOnClickListener(this)
        adapter = RelateAdapter()
        recyProduct.layoutManager = LinearLayoutManager(mContext)
        recyProduct.adapter = adapter
        tvTitleRight.text = getString(R.string.sure)
        tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.red))
        recyProduct.addItemDecoration(DividerDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(mContext, R.drawable.divider_line)))
        // The keyboard is hidden on each search action. The listener returns true for every action
        // id, so each editor action counts as handled.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hide(etSearch)
                // An empty query only shows the key_empty toast and sends no search.
                if (TextUtils.isEmpty(etSearch.text)) {
                    ToastUtils.show(R.string.key_empty)
                } else {
                    relateProductSearchPresenter.searchRelate(true, etSearch.text.toString())
                }
            }
            return@setOnEditorActionListener true
        }
    }

    override fun initData() {
        relateProductSearchPresenter = RelateProductSearchPresenter(mContext, this)
    }

    override fun initTitle(): Int {
        return R.string.relate_product
    }

    override fun layoutId(): Int {
        return R.layout.evaluate_relate_product_ac
    }

    // Replaces the results instead of appending: the old rows are cleared, the new list is added,
    // and the whole list is redrawn. An empty result leaves the list blank.
    override fun getRelateProductSearchSuccess(list: ArrayList<RelateProductBean>) {
        adapter.data.clear()
        adapter.data.addAll(list)
        adapter.notifyDataSetChanged()
    }

    // Shows the failure message as a toast after the base class has handled the error. msg may be
    // null.
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // Uses the same empty check and search call as the keyboard action, so both ways of
            // searching behave alike.
            ivSearch -> {
                if (TextUtils.isEmpty(etSearch.text)) {
                    ToastUtils.show(R.string.key_empty)
                } else {
                    relateProductSearchPresenter.searchRelate(true, etSearch.text.toString())
                }
            }
            tvTitleRight -> {
            }
        }
    }
}
