package com.brirotro.app.base.framework

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.zentera.brirotro.widget.Loading

import java.util.HashMap

import kf.R

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var mContext: Activity
    lateinit var loading: Loading
    abstract fun setLayoutId(): Int
    private var viewCache: HashMap<Int, View?>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(setLayoutId())
        loading = Loading(mContext)
        initView()
        // The toolbar setup runs only when the layout has R.id.toolBar. Such layouts must also
        // contain tvTitle and tvTitleLeft, or the !! calls throw.
        if (findViewCached<Toolbar>(R.id.toolBar) != null) {
            findViewCached<Toolbar>(R.id.toolBar)?.setContentInsetsAbsolute(0, 0)
            setSupportActionBar(findViewCached<Toolbar>(R.id.toolBar))
            findViewCached<TextView>(R.id.tvTitle)!!.text = resources.getString(initTitle())
            findViewCached<TextView>(R.id.tvTitleLeft)!!.setOnClickListener(this)
        }

    }

    abstract fun initView()

    /**
     * The returned id is passed to getString whenever a toolbar is present.
     */
    open fun initTitle(): Int {
        return 0
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onClick(v: View?) {
        if (v == findViewCached<TextView>(R.id.tvTitleLeft)) {
            onBackPressed()
        }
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
    fun showLoading() {
        loadingCount++
        if (loading.isShowing == false && isFinishing == false && isDestroyed == false) {
            loading.show()
        }
    }

    /**
     * The count drops only while the dialog shows, and the dialog closes at zero. For example, two
     * shows and one hide leave the count at 1, so the dialog stays.
     */
    fun hideLoading() {
        if (loading.isShowing && loadingCount > 0) {
            loadingCount--
        }
        if (loadingCount == 0) {
            loading.dismiss()
        }
    }
}
