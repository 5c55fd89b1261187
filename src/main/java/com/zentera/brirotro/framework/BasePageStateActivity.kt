/*
 * Base activity that wraps a subclass's content view with a shared overlay of loading,
 * network-error and empty-data panels and switches among them. initView calls setContent, then
 * inflates page_state and adds it at full size to the content view's parent, so setContent's view
 * must already have a ViewGroup parent. setPageState maps one of the four constants to a method
 * that makes exactly one panel visible and shows or hides the loading indicator. A tap on the
 * error panel goes through onClick to loadData, and the setEmpty helpers change the empty panel's
 * text and icon.
 */
package com.zentera.brirotro.framework

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.R.id as ViewIds

abstract class BasePageStateActivity : BaseActivity() {

    /**
     * Values other than these four are ignored by the else branch in setPageState.
     */
    companion object {
        /**加载中*/
        const val PAGE_SATE_LOADING: Int = 0
        /**加载成功*/
        const val PAGE_SATE_SUCCESS: Int = 1
        /**数据异常*/
        const val PAGE_SATE_NET_ERROR: Int = 2
        /**数据为空*/
        const val PAGE_SATE_DATA_EMPTY: Int = 3
    }

    /**
     * All four lateinit views are assigned in setPageContent; calling any state method before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var viewContent: View
    private lateinit var viewNetError: View
    private lateinit var viewEmpty: View
    private lateinit var viewLoad: View
    private var tvEmpty: TextView? = null

    override fun initView() {
        setPageContent()
    }

    /**设置页面内容*/
    private fun setPageContent(): View {
        viewContent = setContent()
        // This cast throws if setContent returns a view with no parent, because getParent is then
        // null.
        val parent = viewContent.getParent() as ViewGroup
        // Inflated with a null root, so it carries no layout params from a parent; the
        // MATCH_PARENT params set below make it fill the parent.
        val view: View = LayoutInflater.from(this).inflate(R.layout.page_state, null)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewNetError = view.findViewById(R.id.rel_net_error)
        viewEmpty = view.findViewById(R.id.rel_empty)
        viewLoad = view.findViewById(R.id.rel_loading)
        tvEmpty = view.findViewById(R.id.tvEmpty) as TextView
        // Only the empty and error panels are hidden here; the loading panel keeps whatever
        // visibility the layout gives it until setPageState is called.
        viewEmpty.setVisibility(View.GONE)
        viewNetError.setVisibility(View.GONE)
        view.setLayoutParams(params)
        parent.addView(view)
        // Compiles only because BaseActivity is a View.OnClickListener; clicks on the error panel
        // arrive in onClick below.
        viewNetError.setOnClickListener(this)
        return view
    }

    /**加载成功时设置隐藏其他状态*/
    private fun setSuccess() {
        viewContent.setVisibility(View.VISIBLE)
        viewNetError.setVisibility(View.GONE)
        viewEmpty.setVisibility(View.GONE)
        viewLoad.setVisibility(View.GONE)
        hideLoading()
    }

    /**加载失败*/
    private fun setNetError() {
        viewContent.setVisibility(View.GONE)
        viewNetError.setVisibility(View.VISIBLE)
        viewEmpty.setVisibility(View.GONE)
        viewLoad.setVisibility(View.GONE)
        hideLoading()
    }

    /**数据为空页面*/
    private fun setDataEmpty() {
        viewContent.setVisibility(View.GONE)
        viewNetError.setVisibility(View.GONE)
        viewEmpty.setVisibility(View.VISIBLE)
        viewLoad.setVisibility(View.GONE)
        hideLoading()
    }

    /**设置页面加载状态*/
    protected fun setPageLoad() {
        viewContent.setVisibility(View.GONE)
        viewNetError.setVisibility(View.GONE)
        viewEmpty.setVisibility(View.GONE)
        viewLoad.setVisibility(View.VISIBLE)
        showLoading()
    }

    /**设置页面状态*/
    protected fun setPageState(state: Int) {
        // For example, PAGE_SATE_NET_ERROR (2) hides the content, empty and loading views, shows
        // the error panel and calls hideLoading.
        when(state) {
            PAGE_SATE_LOADING -> setPageLoad()
            PAGE_SATE_SUCCESS ->setSuccess()
            PAGE_SATE_NET_ERROR -> setNetError()
            PAGE_SATE_DATA_EMPTY -> setDataEmpty()
            else -> {}
        }
    }

    abstract protected fun loadData()

    /**设置正常情况下的主页面*/
    abstract protected fun setContent(): View

    /**
     * super.onClick runs first; then only the error panel's id triggers a retry through loadData.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        when(id) {
            R.id.rel_net_error -> loadData()
            else -> {}
        }
    }

    /**
     * An imgResId of 0 means no top drawable and larger 21f text; a real image gets 16f text drawn
     * beneath it.
     */
    protected fun setEmptyImage(imgResId: Int,strResId: Int) {
        if(imgResId == 0) {
            tvEmpty!!.setTextSize(21f)
        } else {
            tvEmpty!!.setTextSize(16f)
        }
        tvEmpty!!.setText(getString(strResId))
        tvEmpty!!.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0)
    }

    /**
     * A resource id of 0 leaves that text unchanged. getText keeps any styling in the title
     * resource. tvSubEmpty is looked up through the activity, so it must be in the attached view
     * hierarchy.
     */
    protected fun setEmpty(emptyTitle: Int,emptySubTitle: Int) {
        tvEmpty!!.setTextSize(21f)
        if(emptyTitle != 0) {
            tvEmpty!!.setText(getText(emptyTitle))
        }
        if(emptySubTitle != 0) {
            (findViewById(ViewIds.tvSubEmpty) as TextView).setText(getString(emptySubTitle))
        }
        tvEmpty!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Same as the resource-id overload, but takes the message as a ready String.
     */
    protected fun setEmptyImage(imgResId: Int, str: String) {
        if(imgResId == 0) {
            tvEmpty!!.setTextSize(21f)
        } else {
            tvEmpty!!.setTextSize(16f)
        }
        tvEmpty!!.setText(str)
        tvEmpty!!.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0)
    }
}
