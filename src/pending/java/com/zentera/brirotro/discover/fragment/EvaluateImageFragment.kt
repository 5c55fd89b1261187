/*
 * Shows a two-column staggered image grid that loads pages through ImageListPresenter and gets
 * results back through the IImageListView callbacks. initAdapter must run before any load, because
 * it creates the presenter and adapter that every request and result uses. currentPage is shared
 * state: pull-to-refresh resets it to 0 and each successful result advances it. A result for page
 * 0 replaces the list, and later pages append to it.
 */
package com.zentera.brirotro.discover.fragment

import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import app.storage.DensityUtils
import app.storage.ToastUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.bean.EvaluateImageBean
import com.zentera.brirotro.framework.BasePageStateFragment
import com.brirotro.widget.GridSpacingItemDecoration
import discover.vp.IImageListView
import discover.vp.ImageListPresenter
import res.ResourceIds
import adapters.ImageGridAdapter

class EvaluateImageFragment : BasePageStateFragment(), IImageListView {
    private lateinit var imageListPresenter: ImageListPresenter
    private lateinit var adapter: ImageGridAdapter
    /**
     * Page to request next; only a successful result moves it forward, so a failed load asks for
     * the same page again.
     */
    private var currentPage: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.index_evaluate_image_fragment
    }

    override fun createContentView(): View {
        return setupStateView()
    }

    protected fun setupStateView(): XRecyclerView {
        return requireView().findViewById(ResourceIds.ViewIds.recyEvaluateImage)
    }

    override fun initView() {
        super.initView()
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val recyEvaluateImage = requireView().findViewById<XRecyclerView>(ResourceIds.ViewIds.recyEvaluateImage)
        recyEvaluateImage.layoutManager = layoutManager
        requireView().findViewById<XRecyclerView>(ResourceIds.ViewIds.recyEvaluateImage).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Reset first so the success handler clears old items before adding page 0.
                currentPage = 0
                imageListPresenter.getImageList(false, currentPage)
            }

            override fun onLoadMore() {
                imageListPresenter.getImageList(false, currentPage)
            }

        })
    }

    override fun initAdapter() {
        imageListPresenter = ImageListPresenter(getHostContext(), this)
        adapter = ImageGridAdapter()
        requireView().findViewById<XRecyclerView>(ResourceIds.ViewIds.recyEvaluateImage).adapter = adapter
        val paddingSide = DensityUtils.dp2px(10f)
        requireView().findViewById<XRecyclerView>(ResourceIds.ViewIds.recyEvaluateImage).addItemDecoration(GridSpacingItemDecoration(paddingSide))
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Requests whatever page currentPage holds, which is 0 on the first load.
        imageListPresenter.getImageList(false, currentPage)
    }

    override fun onRetry() {

    }

    override fun getImageListSuccess(imageList: ArrayList<EvaluateImageBean>) {
        setPageState(1)
        // Both the refresh and the load-more indicators are stopped, since either kind of request
        // can produce this result.
        requireView().findViewById<XRecyclerView>(ResourceIds.ViewIds.recyEvaluateImage).refreshComplete()
        requireView().findViewById<XRecyclerView>(ResourceIds.ViewIds.recyEvaluateImage).loadMoreComplete()
        // currentPage still names the page just loaded, so 0 means a refresh; after two loads it
        // is 2 and results append instead.
        if (currentPage == 0) {
            adapter.data.clear()
        }
        adapter.data.addAll(imageList)
        // Checked after merging, so an empty later page leaves the existing items shown.
        if (adapter.data.isEmpty()) {
            //无数据
            setPageState(3)
        }
        adapter.notifyDataSetChanged()
        // Advanced even when the page came back empty.
        currentPage++
    }

    override fun dataError(apiName: String, message: String?) {
        super.dataError(apiName, message)
        ToastUtils.show(message)
    }
}
