package com.zentera.brirotro.framework

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.zentera.brirotro.widget.Loading

import java.util.HashMap

import com.zentera.brirotro.R

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, IBaseView {
    @JvmField
    var mContext: Activity = this
    private var loadingDialog: Dialog? = null
    /**
     * The loading dialog, created on first use; a screen may hand in its own with setLoading.
     */
    val loading: Dialog
        get() = loadingDialog ?: Loading(mContext).also { loadingDialog = it }
    open fun setLayoutId(): Int {
        return 0
    }

    /**
     * The content layout; the older screens give it as setLayoutId.
     */
    open fun layoutId(): Int {
        return setLayoutId()
    }

    /**
     * Path of this page for analytics, e.g. "/order/list". It is sent as the "referer" of the
     * pages this one starts, unless nextRefer names another.
     */
    @JvmField
    var pageName: String? = null

    /**
     * The referer of the next page this one starts; used once.
     */
    @JvmField
    var nextRefer: String? = null

    /**
     * The page that started this one, from the "referer" extra.
     */
    val refer: String?
        get() = intent?.getStringExtra("referer")

    private var viewCache: HashMap<Int, View?>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(layoutId())
        initView()
        // The toolbar setup runs only when the layout has R.id.toolBar. A screen that gives a
        // title (initTitle() != 0) must have tvTitle; one without (a collapsing toolbar) sets its own.
        if (findViewCached<Toolbar>(R.id.toolBar) != null) {
            findViewCached<Toolbar>(R.id.toolBar)?.setContentInsetsAbsolute(0, 0)
            setSupportActionBar(findViewCached<Toolbar>(R.id.toolBar))
            // The screens show their title in tvTitle: the action bar's own (the activity label) stays off.
            supportActionBar?.setDisplayShowTitleEnabled(false)
            if (initTitle() != 0) findViewCached<TextView>(R.id.tvTitle)!!.text = resources.getString(initTitle())
            findViewCached<TextView>(R.id.tvTitleLeft)?.setOnClickListener(this)
        }
        initData()
    }

    abstract fun initView()

    open fun initData() {
    }

    /**
     * A non-zero id is shown as the toolbar's title; 0 leaves the title to the screen.
     */
    open fun initTitle(): Int {
        return 0
    }

    fun getMContext(): Activity {
        return mContext
    }

    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    fun setNextRefer(nextRefer: String?) {
        this.nextRefer = nextRefer
    }

    fun setLoading(loading: Dialog) {
        loadingDialog = loading
    }

    /**
     * Every page started from here gets this page (or nextRefer) as its "referer", unless the
     * caller already put one.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (!intent.hasExtra("referer")) {
            intent.putExtra("referer", nextRefer ?: pageName)
        }
        nextRefer = null
        super.startActivityForResult(intent, requestCode, options)
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onClick(v: View) {
        if (v == findViewCached<TextView>(R.id.tvTitleLeft)) {
            onBackPressed()
        }
    }

    /**
     * A request failed; the screens that show it override this.
     */
    override fun dataError(apiName: String, msg: String?) {
        hideLoading()
    }

    /**
     * Lazily creates the id-to-view cache. A null entry fails the null check, so that id is looked
     * up again on every call.
     */
    open fun <T : View> findViewCached(id: Int): T? {
        viewCache = viewCache ?: HashMap()
        var view: T? = (viewCache?.get(id)) as T?
        if (view == null) {
            view = findViewById(id)
            // Missing views are cached as null as well
            viewCache?.put(id, view)
        }
        return view
    }

    private var loadingCount: Int = 0

    /**
     * Every call is counted, but the dialog is only shown while the activity is alive.
     */
    override fun showLoading() {
        loadingCount++
        if (loading.isShowing == false && isFinishing == false && isDestroyed == false) {
            loading.show()
        }
    }

    /** The loading dialog with its own words (the one-tap number login's wait). */
    fun showLoading(msg: String?) {
        showLoading()
        loading.findViewById<TextView>(R.id.tvLoadingMsg)?.text = msg ?: getString(R.string.loading)
    }

    /**
     * The count drops only while the dialog shows, and the dialog closes at zero. For example, two
     * shows and one hide leave the count at 1, so the dialog stays.
     */
    override fun hideLoading() {
        if (loading.isShowing && loadingCount > 0) {
            loadingCount--
        }
        if (loadingCount == 0) {
            loading.dismiss()
        }
    }
}
