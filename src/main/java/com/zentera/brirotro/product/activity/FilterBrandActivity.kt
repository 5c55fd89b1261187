package com.zentera.brirotro.product.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.product.adapter.BrandAdapter
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.product.bean.BrandFilterBean
import com.zentera.brirotro.product.bean.EBFilterNew
import com.zentera.brirotro.product.bean.FilterBean
import kotlinx.android.synthetic.main.product_ac_filter_brand.*
import org.greenrobot.eventbus.EventBus

/**
 * 筛选页面：品牌 — the brands of one filter group: the popular ones (specialFilterOptions) under
 * "*", then every brand under its initial, the brands that start with no letter last under "^".
 * Like FilterOtherActivity it hands the whole filter list back, confirmed or not.
 */
class FilterBrandActivity : BaseActivity() {

    private lateinit var filterList: ArrayList<FilterBean>
    private lateinit var filterBean: FilterBean
    private lateinit var source: String
    private lateinit var adapter: BrandAdapter

    override fun layoutId() = R.layout.product_ac_filter_brand

    override fun initData() {}

    override fun initView() {
        filterList = intent.getParcelableArrayListExtra<FilterBean>("filter")
        source = intent.getStringExtra("SOURCE")
        filterBean = filterList[intent.getIntExtra("position", 0)]
        pageName = "/product/subFilter/" + filterBean.filterTitle
        tvTitle.text = filterBean.filterTitle
        adapter = BrandAdapter()
        adapter.sourceFilterBean = filterBean
        adapter.data = brandRows()
        adapter.filterClickListener = {
            EventBus.getDefault().post(EBFilterNew(source, filterList))
        }
        recyBrand.layoutManager = LinearLayoutManager(mContext)
        recyBrand.adapter = adapter
        btnSure.setOnClickListener(this)
        btnReset.setOnClickListener(this)
    }

    private fun brandRows(): ArrayList<BrandFilterBean> {
        val rows = ArrayList<BrandFilterBean>()
        val hot = filterBean.specialFilterOptions
        if (hot != null && hot.isNotEmpty()) {
            rows.add(BrandFilterBean("", "*", TYPE_HOT, 1, false))
            hot.forEach { rows.add(BrandFilterBean(it.optionCode, it.optionTitle, TYPE_HOT, 0, it.selected)) }
        }
        var head = ""
        filterBean.filterOptions.map {
            val letter = Character.toUpperCase(it.optionTitle[0])
            BrandFilterBean(it.optionCode, it.optionTitle, if (letter in 'A'..'Z') TYPE_LETTER else TYPE_OTHER, 0, it.selected)
        }.sorted().forEach {
            val title = if (it.type == TYPE_LETTER) Character.toUpperCase(it.title[0]).toString() else "^"
            if (title != head) {
                head = title
                rows.add(BrandFilterBean("", title, it.type, 1, false))
            }
            rows.add(it)
        }
        return rows
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putParcelableArrayListExtra("filter", filterList)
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
                filterBean.filterOptions.forEach { it.selected = false }
                filterBean.specialFilterOptions?.forEach { it.selected = false }
                adapter.data = brandRows()
                EventBus.getDefault().post(EBFilterNew(source, filterList))
            }
        }
    }

    companion object {
        private const val TYPE_HOT = 1
        private const val TYPE_LETTER = 2
        private const val TYPE_OTHER = 3
    }
}
