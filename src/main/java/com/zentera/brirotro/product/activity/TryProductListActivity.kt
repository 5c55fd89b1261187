/*
 * Shows a two-column paged list of try products with two quick filter checkboxes and a button that
 * opens the full filter screen. initData requests the first page and the filter groups, and
 * getFilterSuccess fills filterList and reveals cbFirst and cbSecond. Every filter change, whether
 * from a checkbox or an EBFilterNew event for this page, goes through rebuildFilters, which
 * rebuilds filterStr and requests page 0 again. Refresh, load-more, scroll prefetch and both
 * result callbacks share currentPage and requesting: requesting is set before each list request
 * and cleared by getProductListSuccess or a "productList" dataError.
 */
package com.zentera.brirotro.product.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.product.bean.EBFilterNew
import com.zentera.brirotro.product.bean.FilterBean
import com.zentera.brirotro.product.bean.FilterListBean
import com.zentera.brirotro.product.bean.ProductListInfoResp

import app.product.adapter.ProductAdapter
import app.product.wish.IProductFilterView
import app.product.wish.IProductListView
import product.presenter.FilterPresenter
import product.presenter.ProductListPresenter

import kotlinx.android.synthetic.main.product_try_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.brirotro.router.Route

@Route(path = "/onlyTryProductList")
class TryProductListActivity : BasePageStateActivity(), IProductFilterView, IProductListView {

    /**
     * Built by rebuildFilters and sent with every page request and analytics event; empty means no
     * filter.
     */
    private var filterStr = ""

    override fun layoutId() = R.layout.product_try_list


    override fun setContent() = recyProduct!!

    override fun initView() {
        super.initView()
        // Must be set before the listeners run: it is the analytics tab name, the SOURCE sent to
        // the filter screen, and the value matched against event.target in onEventFilter.
        pageName = "/onlyTryProductList"
        tvBack.setOnClickListener(this)
        cbFilter.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        adapter = ProductAdapter(mContext)
        cbFirst.setOnCheckedChangeListener { _, isChecked ->

            EABuilder(mContext).addTabName(pageName).addName("click").add("text", cbFirst.text).add("selected", isChecked).submit()

            // Toggles the first option of the first filter group and reloads from page 0. This
            // relies on getFilterSuccess having filled filterList, which is also what makes this
            // checkbox visible.
            filterList[0].filterOptions[0].selected = isChecked
            rebuildFilters()
        }
        cbSecond.setOnCheckedChangeListener { _, isChecked ->
            EABuilder(mContext).addTabName(pageName).addName("click").add("text", cbSecond.text).add("selected", isChecked).submit()

            // Same as cbFirst, but for the second option of the first group.
            filterList[0].filterOptions[1].selected = isChecked
            rebuildFilters()
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        setEmptyImage(0 ,R.string.search_nothing)

        adapter.itemClickListener = { _, position ->

            val eaBuilder = EABuilder(mContext).addName("select_Product").add("filter", filterStr).add("position", position)
            eaBuilder.submit()

            val intent = Intent(mContext, ProductDetailsActivity::class.java).apply {
                // The position indexes adapter.data directly, so it must match the adapter's item
                // order.
                putExtra("productId", adapter.data[position].productId)
                putExtra("flag", "try")
                putExtra("referer", eaBuilder.refer)
            }
            startActivity(intent)
        }

        recyProduct.layoutManager = GridLayoutManager(mContext, 2)

        recyProduct.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to page 0 makes getProductListSuccess replace the list instead of
                // appending to it.
                currentPage = 0
                requesting = true
                productPresenter.getProductList(false, currentPage, filterStr, "", "")
            }

            override fun onLoadMore() {
                // The guard skips load-more while the scroll prefetch or a refresh already has a
                // request outstanding.
                if (!requesting) {
                    requesting = true
                    productPresenter.getProductList(false, currentPage, filterStr, "", "")
                }
            }

        })
        recyProduct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                // 当屏幕停止滚动时为0；当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；由于用户的操作，屏幕产生惯性滑动时为2
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // Image loads pause only during fling and resume in every other state.
                        Glide.with(this@TryProductListActivity).pauseRequests()
                    }
                    else -> {
                        // Glide rejects loads for an activity that is destroyed, so resuming is
                        // skipped while the page is closing.
                        if (!isFinishing && !isDestroyed)
                            Glide.with(this@TryProductListActivity).resumeRequests()
                    }

                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val mLayoutManager = recyProduct.layoutManager as GridLayoutManager
                val pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition()
//                全屏前3条数据
                if (pastVisibleItems >= adapter.itemCount - 6) {
                    if (dy > 0) {
                        if (!requesting) {
                            requesting = true
                            productPresenter.getProductList(false, currentPage, filterStr, "", "")
                        }
                    }
                }


            }
        })
    }

    override fun initData() {
        recyProduct.adapter = adapter
        productPresenter = ProductListPresenter(mContext, this)
        // The first load uses an empty filter; currentPage is still 0 here.
        productPresenter.getProductList(true, currentPage, "", "", "")
        // The result arrives in getFilterSuccess, or in dataError as "filterV2", which hides
        // cbFilter.
        FilterPresenter(mContext, this).getTryProductFilter(false)
    }

    /**
     * Reloads from page 0 with the current filterStr and keeps the loaded filters.
     */
    override fun loadData() {
        currentPage = 0
        requesting = true
        productPresenter.getProductList(false, currentPage, filterStr, "", "")
    }


    // ----------------------------------------- productList start ----------------------------------------------

    private lateinit var productPresenter: ProductListPresenter

    private lateinit var adapter: ProductAdapter

    /**
     * The next page number to request. Each success increments it, and 0 means the next result
     * replaces the list.
     */
    private var currentPage: Int = 0

    /**
     * True while a product list request is outstanding. It blocks duplicate load-more and prefetch
     * requests.
     */
    private var requesting = false

    override fun getProductListSuccess(productList: ArrayList<ProductListInfoResp.ProductBean>) {
        recyProduct.refreshComplete()
        recyProduct.loadMoreComplete()
        requesting = false
        // The check uses the page that was just requested. The increment below makes the next
        // load-more ask for page 1.
        if (currentPage == 0) {
            adapter.data = productList
        } else {
            adapter.data.addAll(productList)
        }
        currentPage++
        adapter.notifyDataSetChanged()
        // A page of fewer than 40 items is treated as the last one. For example, 25 items stops
        // load-more, while exactly 40 keeps it on.
        if(productList.size < 40){
            recyProduct.setNoMore(true)
        }
        // After the data update, state 3 is shown when the list is empty and state 1 otherwise.
        if(adapter.data.size == 0){
            setPageState(3)
        }else{
            setPageState(1)
        }
    }

    override fun getBuyProductListSuccess(productList: ArrayList<ProductListInfoResp.BuyProductBean>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvBack -> {
                finish()
            }
            // Sends the whole current filterList to the filter screen, tagged with this page's
            // name as SOURCE, with request code 10101.
            R.id.cbFilter -> {
                EABuilder(mContext).addTabName(pageName).addName("click_filter").add("filter", filterStr).add("sort", "").submit()
                val intent = Intent(mContext, FilterActivity::class.java).apply {
                    putExtra("filter", filterList)
                    putExtra("SOURCE", pageName)
                }
                startActivityForResult(intent, 10101)
                mContext.overridePendingTransition(R.anim.fade_in, 0)
            }
            R.id.ivSearch -> {
                val intent = Intent(mContext, SearchActivity::class.java).apply {
                    putExtra("SOURCE", "tryProductList")
                }
                startActivity(intent)
            }
        }
    }

    // ------------------------------------------- filter --------------------------------------------

    /** 筛选 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFilter(event: EBFilterNew) {
        // Only events aimed at this page replace the filter list and reload the list.
        if (event.target == pageName) {
            // Replaces the filter groups with the ones carried by the event before rebuilding
            // filterStr.
            filterList.clear()
            filterList.addAll(event.filterList)
            rebuildFilters()
        }
    }

    /** 筛选操作  */
    private val filterList = ArrayList<FilterBean>()

    override fun getFilterSuccess(filter: FilterListBean) {
        filterList.clear()
        filterList.addAll(filter.getFilters())
        // Assumes at least one filter group exists. The first two options of the first group label
        // the quick checkboxes, so with only one option only cbFirst appears.
        if (filterList[0].filterOptions.size > 0) {
            cbFirst.visibility = View.VISIBLE
            cbFirst.text = filterList[0].filterOptions[0].optionTitle
        }
        if (filterList[0].filterOptions.size > 1) {
            cbSecond.visibility = View.VISIBLE
            cbSecond.text = filterList[0].filterOptions[1].optionTitle
        }
    }

    /**
     * Builds filterStr as "filterCode:opt1,opt2|filterCode:opt3" from the selected options and reloads
     * the first page. Only the selections of the groups after the first one mark cbFilter as checked.
     */
    private fun rebuildFilters() {
        // Counts only the options selected in groups after index 0, and that count decides
        // cbFilter's checked state.
        var filterCount = 0
        filterStr = ""
        var codes = ""
        val tags = filterList[0].filterOptions.filter { it.selected }
        for (tag in tags) {
            codes += tag.optionCode + ","
        }
        // Selected special options join the same group's code list after the regular ones.
        if (filterList[0].specialFilterOptions != null) {
            val tagsSpecial = filterList[0].specialFilterOptions!!.filter { it.selected }
            for (tag in tagsSpecial) {
                codes += tag.optionCode + ","
            }
        }
        // A group with nothing selected adds no segment at all.
        if (!TextUtils.isEmpty(codes)) {
            codes = codes.trimEnd(',')
            filterStr = filterStr + filterList[0].filterCode + ":" + codes + "|"
        }
        // This range is empty when there is only one group. Example: group "a" with x selected and
        // group "b" with y and z selected gives "a:x|b:y,z|", which is trimmed below to
        // "a:x|b:y,z", with filterCount 2.
        for (i in 1..filterList.lastIndex) {
            codes = ""
            val tags = filterList[i].filterOptions.filter { it.selected }
            for (tag in tags) {
                codes += tag.optionCode + ","
                filterCount++
            }
            if (filterList[i].specialFilterOptions != null) {
                val tagsSpecial = filterList[i].specialFilterOptions!!.filter { it.selected }
                for (tag in tagsSpecial) {
                    codes += tag.optionCode + ","
                    filterCount++
                }
            }
            if (!TextUtils.isEmpty(codes)) {
                codes = codes.trimEnd(',')
                filterStr = filterStr + filterList[i].filterCode + ":" + codes + "|"
            }
        }
        if(!TextUtils.isEmpty(filterStr)){
            filterStr = filterStr.trimEnd('|')
        }
        cbFilter.isChecked = filterCount != 0

        // Resets paging and sets requesting before the call, so the result replaces the list and
        // load-more waits for it.
        currentPage = 0
        requesting = true
        productPresenter.getProductList(true, 0, filterStr, "", "")
    }

    /**
     * Any API error shows state 2 when no products are loaded yet. A "productList" error also
     * stops the loading indicators and clears requesting, so a later scroll or refresh can retry.
     * A "filterV2" error hides the filter button.
     */
    override fun dataError(apiName: String, s: String?) {
        super.dataError(apiName, s)
        if(adapter.data.size == 0){
            setPageState(2)
        }
        if (apiName == "productList") {
            recyProduct.refreshComplete()
            recyProduct.loadMoreComplete()
            requesting = false
        }
        if(apiName == "filterV2"){
            cbFilter.visibility = View.GONE
        }
    }
}
