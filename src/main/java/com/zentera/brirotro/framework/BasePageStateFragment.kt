/*
 * Wraps a subclass's content view with an overlay holding loading, empty and network-error panels,
 * and switches the page between those three and the content. initView asks the subclass for its
 * content through setContent, inflates the page_state layout into the content's parent so it fills
 * that parent, and keeps references to the panels. Each state setter shows exactly one of the four
 * views and then shows or hides the loading indicator, and setPageState maps the integer constants
 * to those setters. Tapping the error panel goes back to loading and calls loadData, which
 * subclasses override to fetch again. All setters need initView to have run first, since the
 * lateinit views are assigned there.
 */
package com.zentera.brirotro.framework

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.common.view.xrecyclerview.XRecyclerView

/**
 * @Describe 加载、数据为空、网络异常、数据加载成功
 */
abstract class BasePageStateFragment : BaseFragment() {
    private lateinit var viewNetError: View
    private lateinit var viewEmpty: View
    private lateinit var viewContent: View
    private lateinit var viewLoad: View
    /**
     * Assigned in setPageContent; setEmptyImage dereferences it with !!, so it must not be called
     * before initView.
     */
    private var tvEmpty: TextView? =null
    companion object {
        /**
         * Values accepted by setPageState; any other value leaves every view as it was.
         */
        const val PAGE_SATE_LOADING = 0
        const val PAGE_SATE_SUCCESS = 1
        const val PAGE_SATE_NET_ERROR = 2
        const val PAGE_SATE_DATA_EMPTY = 3
    }

    override fun initView() {
        setPageContent()
    }
    /**
     * setContent must return a view already attached to a ViewGroup, otherwise the parent cast
     * below fails.
     */
    private fun setPageContent(): View {
        //获取content view
        viewContent = setContent()
        //获取content view的父容器
        val parentView = viewContent.parent as ViewGroup
        // Inflated without a root, so the XML root's layout params are dropped; each branch below
        // sizes it instead.
        val inflaterView = LayoutInflater.from(mContext).inflate(R.layout.page_state, null)
        // A ConstraintLayout child needs edge constraints, so the overlay is pinned to all four
        // parent edges at MATCH_PARENT size.
        if (parentView is ConstraintLayout) {
            //如果父控件是ConstraintLayout
            parentView.addView(inflaterView)
            val set = ConstraintSet()
            // clone copies the parent's current children, so the overlay is added before cloning.
            set.clone(parentView)
            set.constrainWidth(inflaterView.id, ViewGroup.LayoutParams.MATCH_PARENT)
            set.constrainHeight(inflaterView.id, ViewGroup.LayoutParams.MATCH_PARENT)
            set.connect(inflaterView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            set.connect(inflaterView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(inflaterView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            set.connect(inflaterView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.applyTo(parentView)
        } else {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            inflaterView.layoutParams = params
            // Added after the content, so the overlay is drawn on top of it.
            parentView.addView(inflaterView)
        }

        viewNetError = inflaterView.findViewById(R.id.rel_net_error)
        viewEmpty = inflaterView.findViewById(R.id.rel_empty)
        viewLoad = inflaterView.findViewById(R.id.rel_loading)
        tvEmpty = inflaterView.findViewById<View>(R.id.tvEmpty) as TextView
        // Only the empty and error panels are hidden here; the content and loading panel keep
        // their visibility until a state setter runs.
        viewEmpty.visibility = View.GONE
        viewNetError.visibility = View.GONE
        // Clicks on the error panel arrive in onClick below.
        viewNetError.setOnClickListener(this)
        return inflaterView
    }


    /**
     * 创建内容view
     */
    protected abstract fun setContent(): View

    /**
     * 当内容显示时调用
     */
    protected fun setSuccess() {
        viewContent.visibility = View.VISIBLE
        viewNetError.visibility = View.GONE
        viewEmpty.visibility = View.GONE
        viewLoad.visibility = View.GONE
        hideLoading()
    }

    /**
     * 显示网络错误
     */
    protected fun setNetError() {
        viewContent.visibility = View.GONE
        viewNetError.visibility = View.VISIBLE
        viewEmpty.visibility = View.GONE
        viewLoad.visibility = View.GONE
        hideLoading()
    }

    /**
     * 数据为空
     */
    protected fun setDataEmpty() {
        viewContent.visibility = View.GONE
        viewNetError.visibility = View.GONE
        viewEmpty.visibility = View.VISIBLE
        viewLoad.visibility = View.GONE
        hideLoading()
    }

    /**
     * 页面加载
     */
    protected fun setPageLoad() {
        viewContent.visibility = View.GONE
        viewNetError.visibility = View.GONE
        viewEmpty.visibility = View.GONE
        viewLoad.visibility = View.VISIBLE
        showLoading()
    }

    /**
     * @param pageState loadState
     */
    protected fun setPageState(pageState: Int) {
        when (pageState) {
            PAGE_SATE_LOADING -> {
                setPageLoad()
            }
            PAGE_SATE_SUCCESS -> {
                setSuccess()
            }
            PAGE_SATE_NET_ERROR -> {
                setNetError()
            }
            PAGE_SATE_DATA_EMPTY -> {
                setDataEmpty()
            }
        }
    }

    /**
     * Retry path: the page returns to loading before loadData starts a new fetch.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rel_net_error) {
            setPageState(PAGE_SATE_LOADING)
            loadData()
        }
    }

    /** Pull-to-refresh on the content, when it is an XRecyclerView. */
    protected fun setSwipeEnabled(enabled: Boolean) {
        (viewContent as? XRecyclerView)?.setPullRefreshEnabled(enabled)
    }

    /**
     * 重新加载
     */
    protected open fun loadData() {}




    /**
     * Both arguments are resource ids; the image is set as the text's top drawable and the other
     * three sides are cleared.
     */
    protected fun setEmptyImage(imgResId: Int, strResId: Int) {
        tvEmpty!!.text = getString(strResId)
        tvEmpty!!.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0)
    }
}
