/*
 * Shows a paged two-column grid of products and fills it from one of two presenters. The "source"
 * argument picks the path: "tryProductList" uses ProductAdapter with ProductListPresenter, and any
 * other value uses AllProductAdapter with NewProductListPresenter. Refresh and load-more go
 * through reqSearchProduct. The presenter then calls back into the matching success method or into
 * dataError. Those callbacks advance currentPage, clear the requesting flag and set the page
 * state, so the next scroll can ask for the following page.
 */
package com.zentera.brirotro.product.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateFragment
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import app.product.adapter.AllProductAdapter
import app.product.adapter.ProductAdapter
import com.zentera.brirotro.product.bean.NewProductBean
import com.zentera.brirotro.product.bean.ProductListInfoResp
import product.presenter.NewProductListPresenter
import product.presenter.ProductListPresenter
import app.product.wish.INewProductListView
import app.product.wish.IProductListView
import kotlinx.android.synthetic.main.product_frag.*
import retrofit2.Call

class ProductFragment : BasePageStateFragment(), IProductListView, INewProductListView {
    override fun setContent(): XRecyclerView = recyProduct!!

    /**
     * Zero-based page index passed to the presenter; refresh resets it to 0 and each successful
     * page adds one.
     */
    private var currentPage: Int = 0
    /**
     * True while a request is outstanding, so load-more cannot start a second one; cleared only by
     * a success callback or by dataError for the list APIs.
     */
    private var requesting = false
    private var source: String? = null
    private var keyword: String? = null
    private var filterStr: String? = null
    private lateinit var tryAdapter: ProductAdapter
    private lateinit var allAdapter: AllProductAdapter
    private var searchCall: Call<BaseResponse>? = null
    private lateinit var productListPresenter: ProductListPresenter
    private lateinit var newProductListPresenter: NewProductListPresenter
    private val mPageSize = 40
    private var sortBy = ""

    override fun initView() {
        super.initView()
        setEmptyImage(0, R.string.search_nothing)
        val manager = GridLayoutManager(mContext, 2)
        recyProduct.layoutManager = manager
        tryAdapter = ProductAdapter(mContext)
        allAdapter = AllProductAdapter(mContext)
        source = arguments?.getString("source")
        // A null or missing source takes the else branch, as do the same tests in
        // reqSearchProduct, initDataLazy and dataError, so the adapter, presenter and error
        // handling always agree.
        if (source == "tryProductList")
            recyProduct.adapter = tryAdapter//试用
        else
            recyProduct.adapter = allAdapter //所有

        recyProduct.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to page 0 makes the next success callback clear the adapter and scroll
                // to the top instead of appending.
                currentPage = 0
                requesting = true
                reqSearchProduct()
            }

            override fun onLoadMore() {
                // A load-more while a request is in flight is dropped, not queued.
                if (!requesting) {
                    reqSearchProduct()
                }
            }
        })

        allAdapter.itemClickListener = { _, i ->
            startActivity(Intent(mContext, ProductDetailsActivity::class.java).apply {
                putExtra("productId", allAdapter.data[i].productId)
                putExtra("flag", "try")
            })
        }

        tryAdapter.itemClickListener = { _, i ->
            startActivity(Intent(mContext, ProductDetailsActivity::class.java).apply {
                putExtra("productId", tryAdapter.data[i].productId)
                putExtra("flag", "try")
            })
        }
    }

    private fun reqSearchProduct() {
        requesting = true
        // A previous call that has already executed is cancelled before the new call replaces it
        // in searchCall.
        if (searchCall != null && searchCall?.isExecuted!!)
            searchCall?.cancel()
        // Only the presenter created in initDataLazy for this source is used; the other lateinit
        // presenter is never touched.
        searchCall = if (source == "tryProductList") {
            productListPresenter.getProductList(false, currentPage, filterStr, keyword, sortBy)
        } else {
            newProductListPresenter.getNewProducts(false, currentPage, filterStr, keyword, sortBy)
        }
    }

    override fun initData() {
        super.initData()
        initDataLazy() // its presenter first: BaseFragment runs initData before the lazy part
        filterStr = arguments?.getString("filters")
        GoldenLogger.error("filterStr:$filterStr")
        reqSearchProduct()
        setPageState(0)

    }

    override fun getProductListSuccess(productList: ArrayList<ProductListInfoResp.ProductBean>) {
        setPageState(1)
        requesting = false
        recyProduct.refreshComplete()
        recyProduct.loadMoreComplete()
        // Page 0 replaces the list. For example, a refresh returning 40 items clears the old
        // items, adds the 40 and leaves currentPage at 1.
        if (currentPage == 0) {
            tryAdapter!!.data.clear()
            recyProduct.scrollToPosition(0)
        }
        tryAdapter!!.data.addAll(productList)
        currentPage++
        tryAdapter?.notifyDataSetChanged()
        // A short page ends paging. For example, 25 items, fewer than 40, switch on no-more, while
        // exactly 40 keeps load-more active.
        if (productList.size < mPageSize) {
            recyProduct.setNoMore(true)
        }
        if (tryAdapter?.data?.size == 0) {
            setPageState(3)
        }
    }

    override fun getNewProductListSuccess(productList: ArrayList<NewProductBean>) {
        setPageState(1)
        requesting = false
        recyProduct.refreshComplete()
        recyProduct.loadMoreComplete()
        if (currentPage == 0) {
            allAdapter!!.data.clear()
            recyProduct.scrollToPosition(0)
        }
        allAdapter!!.data.addAll(productList)
        currentPage++
        allAdapter?.notifyDataSetChanged()
        if (productList.size < mPageSize) {
            recyProduct.setNoMore(true)
        }
        if (allAdapter?.data?.size == 0) {
            setPageState(3)
        }
    }

    override fun getBuyProductListSuccess(productList: ArrayList<ProductListInfoResp.BuyProductBean>) {

    }

    /**
     * Only the product-list API names are handled here; state 2 is set only when nothing was
     * loaded before, so earlier items stay visible after a failed load-more.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        when (apiName) {
            "productList", "productsV2" -> {
                requesting = false
                recyProduct.refreshComplete()
                recyProduct.loadMoreComplete()
                if (source == "tryProductList") {
                    if (tryAdapter.data.size == 0) {
                        setPageState(2)
                    }
                } else {
                    if (allAdapter.data.size == 0) {
                        setPageState(2)
                    }
                }
            }
        }
    }

    /**
     * Creates just the presenter that matches source and reads the filters argument again.
     */
    override fun initDataLazy() {
        if (source == "tryProductList") {
            productListPresenter = ProductListPresenter(mContext, this)
        } else {
            newProductListPresenter = NewProductListPresenter(mContext, this)
        }
        filterStr = arguments?.getString("filters")
    }

    override fun layoutId() = R.layout.product_frag

    override fun loadData() {
    }
}
