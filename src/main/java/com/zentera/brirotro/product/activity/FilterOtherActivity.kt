/*
 * Shows the options of one filter group, chosen by index from a FilterBean list passed in the
 * intent, and lets the user clear them or confirm. After any selection change or reset, the whole
 * list is posted over EventBus with the source tag. Reset clears flags directly on filterBean,
 * which is an element of filterList, so both the posted event and the returned list carry the
 * change. Sure returns the list with RESULT_OK; back or tapping the root returns it with
 * RESULT_CANCELED.
 */
package com.zentera.brirotro.product.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.common.view.DividerDecoration
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import app.product.adapter.FilterOtherAdapter
import com.zentera.brirotro.product.bean.EBFilterNew
import com.zentera.brirotro.product.bean.FilterBean
import org.greenrobot.eventbus.EventBus

/**
 * 筛选页面：二级页面
 */
class FilterOtherActivity : BaseActivity() {

    /**
     * Index of the group shown within filterList; it is 0 when the extra is missing.
     */
    private var position: Int = 0
    private lateinit var filterList: ArrayList<FilterBean>
    private lateinit var filterBean: FilterBean
    private lateinit var source: String
    private lateinit var adapter: FilterOtherAdapter

    override fun layoutId(): Int {
        // On Lollipop and later, drops the translucent status flag and lets the window paint the
        // status bar itself, in the transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window? = window
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transparent)
        }
        return R.layout.product_filter_other_ac
    }

    override fun initData() {}

    override fun initView() {

        position = intent.getIntExtra("position", 0)
        filterList = intent.getParcelableArrayListExtra<FilterBean>("filter")
        source = intent.getStringExtra("SOURCE")
        // Throws if the passed position is outside filterList.
        filterBean = filterList[position]
        // For example, a group titled Size gives /product/subFilter/Size.
        pageName = "/product/subFilter/" + filterBean.filterTitle

        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.text = filterBean.filterTitle

        adapter = FilterOtherAdapter()
        adapter.setData(filterBean.filterOptions)
        // Posts the full list rather than only this group.
        adapter.selectionCallback = {
            EventBus.getDefault().post(EBFilterNew(source, filterList))
        }
        val recyFilter: RecyclerView = findViewById(R.id.recyFilter)
        recyFilter.layoutManager = LinearLayoutManager(mContext)
        recyFilter.adapter = adapter

        val drawable = resources.getDrawable(R.drawable.divider_line)
        val dividerDecoration: DividerDecoration = DividerDecoration(1, drawable)
        // The divider inset is 20dp, converted to pixels for this screen density.
        dividerDecoration.margin = DensityUtils.dp2px(mContext, 20f)
        recyFilter.addItemDecoration(dividerDecoration)

        findViewById<Button>(R.id.btnSure).setOnClickListener(this)
        findViewById<Button>(R.id.btnReset).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.root).setOnClickListener(this)

    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putParcelableArrayListExtra("filter", filterList)
        // Cancelling still sends the list back, including any reset already applied in place.
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

            R.id.btnSure -> {
                val intent = Intent()
                intent.putParcelableArrayListExtra("filter", filterList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.btnReset -> {
                // Only this group's options are cleared; other groups keep their selections.
                filterBean.filterOptions.forEach {
                    it.selected = false
                }
                EventBus.getDefault().post(EBFilterNew(source, filterList))
                // Rows are redrawn because the flags changed without the adapter being told.
                adapter.notifyDataSetChanged()
            }

            // A tap on the root area acts like back.
            R.id.root -> {
                onBackPressed()
            }

        }
    }

}
