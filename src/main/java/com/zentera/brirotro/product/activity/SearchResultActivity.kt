/*
 * Shows product search results for a keyword as a two-column, paged grid in one of two modes,
 * picked by the "SOURCE" extra: "tryProductList" uses ProductListPresenter with ProductAdapter,
 * and any other value uses NewProductListPresenter with AllProductAdapter. initData asks
 * FilterPresenter for the filter and sort options and requests page 0 straight away; each
 * successful page is appended, and currentPage then advances. The quick checkboxes, the result
 * from FilterActivity and EBFilterNew events all lead to updateFilterState, which rebuilds
 * filterStr and reloads from page 0. Picking an item in the sort popup sends its own request. The
 * requesting flag and searchCall keep loads from overlapping.
 */
package com.zentera.brirotro.product.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.zentera.common.utils.ImageLoader
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.EBFilterNew
import com.zentera.brirotro.product.bean.FilterBean
import com.zentera.brirotro.product.bean.FilterListBean
import com.zentera.brirotro.product.bean.NewProductBean
import com.zentera.brirotro.product.bean.ProductListInfoResp
import com.zentera.brirotro.product.bean.SortBean
import app.product.adapter.AllProductAdapter
import app.product.adapter.ProductAdapter
import app.product.wish.INewProductListView
import app.product.wish.IProductFilterView
import app.product.wish.IProductListView
import product.presenter.FilterPresenter
import product.presenter.NewProductListPresenter
import product.presenter.ProductListPresenter
import kotlinx.android.synthetic.main.product_ac_search_result.*
import app.storage.DensityUtils
import app.storage.ScreenUtils
import app.storage.SPUtils
import app.storage.ToastUtils
import views.ViewGroupUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.io.Serializable

class SearchResultActivity : BasePageStateActivity(), IProductListView, IProductFilterView, INewProductListView {

    /**
     * Set only in initData from the "searchKey" extra and sent with every product request.
     */
    private var keyword: String? = null
    /**
     * Zero-based page index passed to the presenter. Refresh, filter and sort changes reset it to
     * 0, and each success adds one, so a success that arrives while it is 0 replaces the list.
     */
    var currentPage = 0
    /**
     * True from the start of a request until a success or a "productList" error; scroll and
     * load-more triggers do nothing while it is set.
     */
    var requesting : Boolean = false
    /**
     * Used only to detect the last page: a page with fewer than 40 items turns off further
     * loading.
     */
    private val mPageSize = 40
    /**
     * Both adapters are created so their click listeners can be set, but only the one matching
     * source is attached to the grid.
     */
    private lateinit var tryAdapter: ProductAdapter
    private lateinit var allAdapter: AllProductAdapter
    /**
     * Selection encoded as "code:option,option|code:option". It is seeded from the "filter" extra,
     * rebuilt by updateFilterState, and sent with requests and analytics events.
     */
    private var filterStr: String? = null
    var itemView:View? = null
    /**
     * Handle returned by the presenter for the latest request, kept so that a newer request can
     * cancel it.
     */
    private var searchCall: Call<BaseResponse>? = null
    /**
     * initData initializes only the presenter that matches source, so every caller checks source
     * in the same way before using one.
     */
    private lateinit var productListPresenter: ProductListPresenter
    private lateinit var newProductListPresenter: NewProductListPresenter
    private var pwSort: PopupWindow? = null
    private var source : String? = null
    private var productList = ArrayList<ProductListInfoResp.ProductBean>()
    /**
     * Filter groups from the server. Group 0 drives the two quick checkboxes; groups 1 and up are
     * edited in FilterActivity.
     */
    private var mFilterList = ArrayList<FilterBean>()
    private var mSortList = ArrayList<SortBean>()
    /**
     * Empty until the filters load, so the first request from initData goes out with no sort code.
     */
    private var mSortBy = ""

    override fun layoutId(): Int {
        return R.layout.product_ac_search_result
    }

    override fun setContent(): XRecyclerView = recySearchResult!!

    override fun initView() {
        super.initView()
        // The page name also serves as the analytics tab name, the SOURCE given to FilterActivity,
        // and the target that EBFilterNew events must match.
        setPageName("/product/all")
        source = intent.getStringExtra("SOURCE")
        setEmptyImage(0, R.string.search_nothing)
        // Paired with the unregister in onDestroy; onEventFilter receives events only between the
        // two.
        EventBus.getDefault().register(this)

        ivBack.setOnClickListener(this)
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        recySearchResult.layoutManager = gridLayoutManager
        cbFilter.setOnClickListener(this)
        tvSort.setOnClickListener(this)
        tryAdapter = ProductAdapter(mContext)
        allAdapter = AllProductAdapter(mContext)

        // The same "tryProductList" check appears in initData, requestProducts, the scroll
        // listener, dataError and the sort click, and all of them must agree.
        if (source == "tryProductList"){
            recySearchResult.adapter = tryAdapter
        }else{
            recySearchResult.adapter = allAdapter
        }
        cbFirst.setOnCheckedChangeListener { _, isChecked ->
            EABuilder(mContext).addTabName(pageName).addName("click").add("text", cbFirst.text).add("selected", isChecked).submit()
            // The first quick checkbox mirrors option 0 of group 0; the whole filter string is
            // then rebuilt and page 0 reloaded.
            mFilterList[0].filterOptions[0].selected = isChecked
            updateFilterState()
        }
        cbSecond.setOnCheckedChangeListener { _, isChecked ->
            EABuilder(mContext).addTabName(pageName).addName("click").add("text", cbSecond.text).add("selected", isChecked).submit()
            // The second quick checkbox mirrors option 1 of group 0.
            mFilterList[0].filterOptions[1].selected = isChecked
            updateFilterState()
        }
        // Focusing the search box closes this screen instead of letting the user edit the keyword
        // here.
        etSearch.setOnFocusChangeListener{ _, hasFocus ->
            if (hasFocus) finish()
        }

        recySearchResult.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // Requests the page that currentPage already points to, since the last success
                // advanced it.
                if (!requesting){
                    requestProducts()
                }
            }

            override fun onRefresh() {
                // Starts over: the page-0 success clears the adapter and scrolls back to the top.
                currentPage = 0
                requesting = true
                requestProducts()
            }
        })

        recySearchResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()

                if (source == "tryProductList"){
                    // Prefetch rule. With 40 items loaded, scrolling down until the last visible
                    // position is 34 or higher starts the next page, unless a request is already
                    // running.
                    if (lastVisibleItem >= tryAdapter.itemCount - 6 && dy > 0) {
                        if (!requesting) {
                            requestProducts()
                        }
                    }
                }else{
                    if (lastVisibleItem >= allAdapter.itemCount - 6 && dy > 0) {
                        if (!requesting) {
                            requestProducts()
                        }
                    }
                }
            }
        })

        // Logs the selection with the current filter, keyword and sort, then opens the detail
        // screen. Only this adapter also passes the search text as "ttn".
        allAdapter.itemClickListener = { _, position ->
            val eaBuilder = EABuilder(mContext)
                    .addName("select_search")
                    .add("filter", filterStr)
                    .add("key", etSearch.text.toString())
                    .add("sort", mSortBy)
                    .add("position", position)
                    .submit()
            val intent = Intent(mContext, ProductDetailsActivity::class.java)
            intent.putExtra("productId", allAdapter.data[position].productId)
            intent.putExtra("flag", "try")
            intent.putExtra("referer", eaBuilder.refer)
            intent.putExtra("ttn",etSearch.text.toString())
            startActivity(intent)
        }
        // Same as the other adapter's handler, except that "ttn" is not passed.
        tryAdapter.itemClickListener = { _, position ->
            val eaBuilder = EABuilder(mContext)
                    .addName("select_search")
                    .add("filter", filterStr)
                    .add("key", etSearch.text.toString())
                    .add("sort", mSortBy)
                    .add("position", position)
                    .submit()
            val intent = Intent(mContext, ProductDetailsActivity::class.java)
            intent.putExtra("productId", tryAdapter.data[position].productId)
            intent.putExtra("flag", "try")
            intent.putExtra("referer", eaBuilder.refer)
            startActivity(intent)
        }

        recySearchResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The filter controls take taps only while the grid is idle, so a filter reload
                // cannot start in the middle of a fling.
                cbFilter.isClickable = (newState == RecyclerView.SCROLL_STATE_IDLE)
                cbFirst.isClickable = (newState == RecyclerView.SCROLL_STATE_IDLE)
                cbSecond.isClickable = (newState == RecyclerView.SCROLL_STATE_IDLE)
            }
        })
    }

    /**
     * The filter request is asynchronous. The product request below goes out at once with the
     * filterStr from the extra and the still-empty sort code.
     */
    override fun initData() {
        if (source == "tryProductList"){
            productListPresenter = ProductListPresenter(mContext, this)
            val filterPresenter = FilterPresenter(mContext, this)
            filterPresenter.getTryProductFilter(false)
        }else{
            newProductListPresenter = NewProductListPresenter(mContext, this)
            val filterPresenter = FilterPresenter(mContext, this)
            filterPresenter.getAllProductFilter(false)
        }

        // Read before requestProducts so the first load uses it; getFilterSuccess later reads it
        // again to pre-select options.
        filterStr = intent.getStringExtra("filter")
        keyword = intent.getStringExtra("searchKey")
        etSearch.setText(keyword)
        // Across this screen, 0 is set before an initial load, 1 on success, 3 when the result
        // list is empty and 2 when a failure leaves nothing shown.
        setPageState(0)
        requestProducts()
    }

    /**
     * Retries with currentPage as it stands, without resetting it.
     */
    override fun loadData() {
        setPageState(0)
        requestProducts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10101 matches the request code used when onClick launches FilterActivity; a RESULT_OK
        // reply is assumed to carry data.
        if (Activity.RESULT_OK == resultCode && requestCode == 10101) {
            var filterBeanList = data!!.getParcelableArrayListExtra<FilterBean>("filter")
            // Group 0 is skipped because the quick checkboxes own it. Groups 1 and up take the
            // returned options by index, so the returned list must keep the same order. The mapped
            // result is discarded, so the call is only used to iterate.
            mFilterList.mapIndexedNotNull { index, _ ->
                if (index != 0){
                    mFilterList[index].filterOptions = filterBeanList[index].filterOptions
                    mFilterList[index].specialFilterOptions = filterBeanList[index].specialFilterOptions
                }
            }
            updateFilterState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.cbFilter -> {
                EABuilder(mContext).addTabName(pageName).addName("click_filter").add("filter", filterStr).add("sort", mSortBy).submit()
                // Clicking a checkbox toggles it before this listener runs, so flipping it back
                // leaves the checked state for updateFilterState to set from the selection count.
                cbFilter.isChecked = !cbFilter.isChecked
                val intent = Intent(mContext, FilterActivity::class.java)
                // FilterActivity's choices return through onActivityResult, or through an
                // EBFilterNew event whose target is this pageName.
                intent.putExtra("filter", mFilterList as Serializable)
                intent.putExtra("SOURCE", pageName)
                startActivityForResult(intent, 10101)
                overridePendingTransition(R.anim.fade_in, 0)
            }
            R.id.tvSort -> {
                EABuilder(mContext).addTabName(pageName).addName("click_filter").add("filter", filterStr).add("sort", mSortBy).submit()
                /* 点击排序按钮 */
                if (pwSort != null && pwSort!!.isShowing) {
                    tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_sort_tuck_up, 0)
                    pwSort?.dismiss()
                } else {
                    // Fills the screen below the filter bar. For example, a screen 1920 tall, with
                    // the bar at Y 200, 120 tall and a 60 status bar, gives height 1540 and a
                    // popup shown at Y 380.
                    pwSort?.height = ScreenUtils.getScreenHeight() - ImageLoader.getLocationY(linFilter) - linFilter.height - ScreenUtils.getStatusBarHeight()
                    tvSort?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_sort_expand, 0)
                    pwSort?.showAtLocation(linFilter, Gravity.NO_GRAVITY, 0, ImageLoader.getLocationY(linFilter) + linFilter.height + ScreenUtils.getStatusBarHeight())
                }
            }
        }
    }

    /**
     * Handles a page in "tryProductList" mode.
     */
    override fun getProductListSuccess(productList: ArrayList<ProductListInfoResp.ProductBean>) {
        setPageState(1)
        requesting = false
        recySearchResult.refreshComplete()
        recySearchResult.loadMoreComplete()

        // A page-0 result, from the initial load, a refresh or a filter or sort change, replaces
        // the list rather than extending it.
        if (currentPage == 0) {
            tryAdapter.data.clear()
            recySearchResult.scrollToPosition(0)
        }

        tryAdapter.data.addAll(productList)
        // Advanced only after the append, so the next requestProducts asks for the following page.
        currentPage++
        tryAdapter.notifyDataSetChanged()
        // For example, pages of 40 and then 12 stop loading after the second. If the last page
        // holds exactly 40 items, one more request is made, and its empty reply then stops
        // loading.
        if(productList.size < mPageSize) {
            recySearchResult.setNoMore(true)
        }

        // Only an empty result on page 0 can leave the adapter empty here.
        if (tryAdapter.data.size == 0){
            setPageState(3)
        }
    }

    /**
     * Same flow as getProductListSuccess, for the other mode and adapter.
     */
    override fun getNewProductListSuccess(productList: ArrayList<NewProductBean>) {
        setPageState(1)
        requesting = false
        recySearchResult.refreshComplete()
        recySearchResult.loadMoreComplete()

        if (currentPage == 0) {
            allAdapter.data.clear()
            recySearchResult.scrollToPosition(0)
        }

        allAdapter.data.addAll(productList)
        currentPage++
        allAdapter.notifyDataSetChanged()

        if(productList.size < mPageSize) {
            recySearchResult.setNoMore(true)
        }

        if (allAdapter.data.size == 0){
            setPageState(3)
        }
    }

    /**
     * The server lists replace the current ones. The JSON is cached under "cacheTryFilter" in both
     * modes.
     */
    override fun getFilterSuccess(filter: FilterListBean) {
        mSortList.clear()
        mFilterList.clear()
        mSortList.addAll(filter.sortBys)
        mFilterList.addAll(filter.filters)
        SPUtils.putString("cacheTryFilter", Gson().toJson(filter))
        // For "a:1,2|b:3", group "a" gets options 1 and 2 selected and group "b" option 3. The
        // beans are the same objects just added to mFilterList, so the marks show there, but
        // filterStr and cbFilter are left unchanged.
        if (!TextUtils.isEmpty(filterStr)) {
            /* 预选 "code:option,option|code:option" 格式中已带的筛选项 */
            filterStr!!.split("|").forEach { item ->
                filter.filters.forEach { bean ->
                    if (bean.filterCode == item.split(":")[0]) {
                        bean.filterOptions.forEach { tag ->
                            if (item.substring(item.indexOf(":") + 1).split(",").contains(tag.optionCode)) {
                                tag.selected = true
                            }
                        }
                    }
                }
            }
        }
        /* 设置Filter数据*/
        if (mFilterList[0].filterOptions.size > 0) {
            // Each quick checkbox is shown only when group 0 has an option at its index, and it
            // uses that option's title.
            cbFirst.visibility = View.VISIBLE
            cbFirst.text = mFilterList[0].filterOptions[0].optionTitle
        }
        if (mFilterList[0].filterOptions.size > 1) {
            cbSecond.visibility = View.VISIBLE
            cbSecond.text = mFilterList[0].filterOptions[1].optionTitle
        }
        /* 设置Sort数据 */
        if (mSortList.isNotEmpty()) {
            // The first sort is selected by default without a reload. buildSortPopup needs that
            // flag set so the rows are colored correctly.
            tvSort.visibility = View.VISIBLE
            tvSort.text = mSortList[0].title
            tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_sort_tuck_up, 0)
            mSortList[0].selected = true
            mSortBy = mSortList[0].code
            buildSortPopup()
        }
    }

    override fun getBuyProductListSuccess(productList: ArrayList<ProductListInfoResp.BuyProductBean>) {

    }

    /**
     * A toast is shown for any failing API, but only "productList" failures reset the loading
     * state.
     */
    override fun dataError(apiName: String, errMsg: String?) {
        super.dataError(apiName, errMsg)
        ToastUtils.showToast(errMsg)
        when (apiName) {
            "productList" -> {
                requesting = false
                recySearchResult.refreshComplete()
                recySearchResult.loadMoreComplete()

                // If nothing is on screen, the error page is shown; otherwise the loaded items
                // stay and the footer shows a load-more error.
                if ((if (source == "tryProductList") tryAdapter.data.size else allAdapter.data.size) == 0) {
                    setPageState(2)
                }else{
                    recySearchResult.loadMoreError()
                }
            }
        }
    }

    /**
     * Uses currentPage as it is, so callers that restart the list set it to 0 first. The sort
     * popup passes true as the first argument where this passes false.
     */
    private fun requestProducts() {
        requesting = true
        // Only a call that has already been executed is cancelled before it is replaced.
        if (searchCall != null && searchCall!!.isExecuted) {
            searchCall?.cancel()
        }
        searchCall = if (source == "tryProductList") {
            productListPresenter.getProductList(false, currentPage, filterStr, keyword, mSortBy)
        }else{
            newProductListPresenter.getNewProducts(false, currentPage, filterStr, keyword, mSortBy)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFilter(event: EBFilterNew) {
        // The list is taken, and the filter string rebuilt and reloaded, only when the event
        // targets this page.
        if (event.target == pageName) {
            // The whole list is taken, including group 0, whereas onActivityResult keeps group 0
            // as it is.
            mFilterList = event.filterList
            updateFilterState()
        }
    }

    /**
     * Example: if group "g0" has A selected and group "g1" has X and Y, the result is
     * "g0:A|g1:X,Y" and count is 2. Group 0 is not counted, so the quick checkboxes alone never
     * check cbFilter.
     */
    private fun updateFilterState() {
        // With nothing selected, the value stays "" rather than null, and the request is sent with
        // that.
        filterStr = ""
        var selected = ""
        mFilterList[0].filterOptions.filter { it.selected }.forEach {
            selected = selected + it.optionCode + ","
        }
        if (mFilterList[0].specialFilterOptions != null) {
            mFilterList[0].specialFilterOptions!!.filter { it.selected }.forEach {
                selected = selected + it.optionCode + ","
            }
        }
        if (!TextUtils.isEmpty(selected)) {
            filterStr += "${mFilterList[0].filterCode}:${selected.trim(',')}|"
        }
        var count = 0
        // With a single group, 1..0 is an empty range and only group 0 contributes.
        for (i in 1..mFilterList.lastIndex) {
            var selectedStr = ""
            mFilterList[i].filterOptions.filter { it.selected }.forEach {
                selectedStr = selectedStr + it.optionCode + ","
                count++
            }
            if (mFilterList[i].specialFilterOptions != null) {
                mFilterList[i].specialFilterOptions!!.filter { it.selected }.forEach {
                    selectedStr = selectedStr + it.optionCode + ","
                    count++
                }
            }
            if (!TextUtils.isEmpty(selectedStr)) {
                filterStr += "${mFilterList[i].filterCode}:${selectedStr.trim(',')}|"
            }
        }
        if (!TextUtils.isEmpty(filterStr)) {
            // Removes the trailing separator left by each appended group.
            filterStr = filterStr!!.trim('|')
        }
        cbFilter.isChecked = !(count == 0)
        // Any change in the filter restarts paging, and the page-0 success clears the old results.
        currentPage = 0
        requestProducts()
    }

    /* 构建排序弹出视图 */
    private fun buildSortPopup() {
        // A full-screen popup whose background closes it when tapped; the dismiss listener
        // restores the collapsed arrow on tvSort.
        pwSort = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pwSort?.isFocusable = true
        val linearLayout = LinearLayout(mContext)
        linearLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        linearLayout.setBackgroundColor(Color.parseColor("#66000000"))
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.setOnClickListener {
            pwSort?.dismiss()
        }
        pwSort?.contentView = linearLayout
        pwSort?.setOnDismissListener {
            tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_sort_tuck_up, 0)
        }
        // Rows are added in mSortList order, which updateSortItemColors relies on to pair child i
        // with mSortList[i].
        for (i in 0 until mSortList.size) {
            val bean = mSortList[i]
            val sortItemView = View.inflate(mContext, R.layout.pw_sort_item, null)
            val sort = sortItemView.findViewById<View>(R.id.tvSort) as TextView
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(46F))
            sortItemView.layoutParams = layoutParams
            sort.text = bean.title
            sortItemView.setOnClickListener {
                // Tapping the current sort does nothing. This call goes straight to the presenter,
                // and the earlier searchCall is cancelled and replaced.
                if (!bean.selected) {
                    EABuilder(mContext).addTabName(pageName).addName("select_sort").add("sort", bean.title).submit()
                    /* 重置全部 */
                    mSortList.forEach {
                        it.selected = false
                    }
                    bean.selected = true
                    mSortBy = bean.code
                    updateSortItemColors()
                    pwSort?.dismiss()
                    // Paging restarts, so the page-0 success replaces the current results.
                    currentPage = 0
                    tvSort.text = bean.title
                    requesting = true
                    searchCall?.cancel()
                    searchCall = if (source == "tryProductList") {
                        productListPresenter.getProductList(true, currentPage, filterStr, keyword, mSortBy)
                    } else {
                        newProductListPresenter.getNewProducts(true, currentPage, filterStr, keyword, mSortBy)
                    }
                }
            }
            linearLayout.addView(sortItemView)
        }
        // Colors the rows once so the default sort shows as selected when the popup is first
        // opened.
        updateSortItemColors()
    }

    /* 更新排序列表颜色 */
    private fun updateSortItemColors() {
        val linearLayout = pwSort?.contentView as LinearLayout
        for (i in 0 until mSortList.size) {
            val child1 = ViewGroupUtils.getChildAt(linearLayout, i) as RelativeLayout
            val child2 = ViewGroupUtils.getChildAt(child1, 0) as TextView
            if (mSortList[i].selected) {
                child2.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                child2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_selected, 0)
            } else {
                child2.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                child2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }
}
