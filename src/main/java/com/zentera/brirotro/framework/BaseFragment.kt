package com.zentera.brirotro.framework

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zentera.brirotro.analyse.EABuilder

/**
 * A page of a screen: inflates layoutId(), then initView() and initData(). initDataLazy() runs
 * once the page is first visible (a ViewPager page when it is selected, any other page at once),
 * initDataOnResume() whenever the visible page resumes. The loading indicator is the host
 * BaseActivity's, so both share one loading count.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener, IBaseView {
    lateinit var mContext: Activity
    lateinit var mActivity: Activity
    private var viewReady = false
    private var lazyDone = false
    /** The page's path, as BaseActivity.pageName. */
    var pageName: String? = null

    abstract fun layoutId(): Int

    abstract fun initView()

    open fun initData() {
    }

    open fun initDataLazy() {
    }

    open fun initDataOnResume() {
    }

    fun trackPage(pageName: String?) {
        this.pageName = pageName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as Activity
        mActivity = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        viewReady = true
        lazyInit()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The lazy start first: a page created off screen is shown and refreshed on its first switch too.
        lazyInit()
        if (isVisibleToUser && lazyDone && isResumed) {
            initDataOnResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            initDataOnResume()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
        lazyDone = false
    }

    private var lazyLoad = true
    private var lastBuilder: EABuilder? = null

    /** Whether initDataLazy() waits until the page is shown (the default) or runs with initData(). */
    fun setLazyLoad(lazyLoad: Boolean) {
        this.lazyLoad = lazyLoad
    }

    /** The link path of the home tab this page is (e.g. "/profile"): its page name, its events' tab name. */
    fun routerActivity(path: String) = trackPage(path)

    fun getTabName(): String? = pageName

    /** Keeps an event of this page (built, and mostly submitted, by the caller) as its last. */
    fun track(builder: EABuilder) {
        lastBuilder = builder
    }

    fun getLastBuilder(): EABuilder? = lastBuilder

    /** The referer that the next page this one starts gets. */
    fun setRefer(refer: String?) {
        (activity as? BaseActivity)?.nextRefer = refer
    }

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    private fun lazyInit() {
        if (viewReady && (userVisibleHint || !lazyLoad) && !lazyDone) {
            lazyDone = true
            initDataLazy()
        }
    }

    override fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    /**
     * A request failed; the pages that show it override this.
     */
    override fun dataError(apiName: String, msg: String?) {
        hideLoading()
    }
}
