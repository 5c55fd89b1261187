/*
 * Shows a filter screen that slides in from the right and lists the FilterBean entries from the
 * "filter" extra in a three-column grid. Tapping an entry opens a sub-screen for it and waits for
 * its result. Chip taps and resets post the current list as an EBFilterNew event tagged with the
 * "SOURCE" extra. Confirming returns the list with RESULT_OK. Close, confirm, root taps and
 * left-edge taps all go through onBackPressed, which finishes only after the slide-out ends.
 */
package com.zentera.brirotro.product.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.storage.DensityUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import app.product.adapter.FilterAdapter
import com.zentera.brirotro.product.bean.EBFilterNew
import com.zentera.brirotro.product.bean.FilterBean
import com.zentera.brirotro.product.bean.FilterTagBean
import kotlinx.android.synthetic.main.product_filter_ac.*
import org.greenrobot.eventbus.EventBus

/**
 *  筛选页
 */

class FilterActivity : BaseActivity() {
    /**
     * 筛选弹窗所需数据
     */
    private lateinit var mFilterList: ArrayList<FilterBean>
    private lateinit var mAdapter: FilterAdapter
    /**
     * Caller tag from the "SOURCE" extra, forwarded to sub-screens and included in each
     * EBFilterNew event this screen posts.
     */
    private lateinit var source:String

    override fun initTitle(): Int {
        return R.string.filter
    }

    override fun layoutId(): Int {
        return R.layout.product_filter_ac
    }

    override fun initView() {
        setPageName("/product/filter")
        tvTitleLeft.visibility = View.GONE
        ivTitleRight.setImageResource(R.mipmap.ic_close)
        ivTitleRight.visibility = View.VISIBLE
        btnSure.setOnClickListener(this)
        btnReset.setOnClickListener(this)
        ivTitleRight.setOnClickListener(this)
        root.setOnClickListener(this)

        // Read once here and replaced afterwards only by a list returned to onActivityResult.
        mFilterList = intent.getParcelableArrayListExtra<FilterBean>("filter")

        mAdapter = FilterAdapter()
        mAdapter.data = mFilterList
        val mLayoutManager = GridLayoutManager(mContext, 3)
        recyFilter.layoutManager = mLayoutManager
        recyFilter.adapter = mAdapter
        // 类型为0的条目占满一整行
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.getItemViewType(position) == 0) mLayoutManager.spanCount else 1
            }
        }
        //筛选页来源
        source = intent.getStringExtra("SOURCE")
        mAdapter.filterClickListener = {
            EventBus.getDefault().post(EBFilterNew(source, mFilterList))
        }

        // Position 0 opens FilterBrandActivity and any other position opens FilterOtherActivity,
        // passing the full list and a 1-based index; e.g. position 2 sends "position" 3 with
        // request code 10104.
        mAdapter.itemClickListener = { position, _ ->
            EABuilder(mContext).setEvent("select_subFilter")
                    .add("position", position)
                    .submit()
            val it = Intent()
            if (position == 0) {
                it.setClass(mContext, FilterBrandActivity::class.java)
            } else {
                it.setClass(mContext, FilterOtherActivity::class.java)
            }
            it.putExtra("filter", mFilterList)
            it.putExtra("position", position + 1)
            //从哪里点进去的
            it.putExtra("SOURCE", source)
            startActivityForResult(it, 10102 + position)
        }
        //animator start
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_in)
        // The slide-in runs on the root view at startup; onBackPressed clears it and replaces it
        // with the slide-out.
        root.animation = animation
        animation.start()
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivTitleRight -> {
                //关闭日志
                EABuilder(mContext).setEvent("click_close").submit()
                //退出动画
                onBackPressed()
            }
            R.id.btnReset -> {
                //重置日志
                EABuilder(mContext).setEvent("click_reset").submit()

                val list = ArrayList<FilterTagBean>()
                // Starts at index 1, so the first entry's options are never cleared; with zero or
                // one entry the range is empty and nothing is reset.
                for (i in 1..mFilterList.lastIndex) {
                    list.addAll(mFilterList[i].filterOptions)
                }
                list.forEach {
                    it.selected = false
                }
                val list2 = ArrayList<FilterTagBean>()
                for (i in 1..mFilterList.lastIndex) {
                    // A null specialFilterOptions list is skipped.
                    mFilterList[i].specialFilterOptions?.apply {
                        list2.addAll(this)
                    }
                }
                list2.forEach {
                    it.selected = false
                }
                mAdapter.notifyDataSetChanged()
                //发送重置后的筛选数据
                EventBus.getDefault().post(EBFilterNew(source, mFilterList))
            }
            R.id.btnSure -> {
                //确定日志
                EABuilder(mContext).setEvent("click_sure").submit()

                val backData = Intent()
                // The list goes back to the caller, but finishing still waits for the exit
                // animation in onBackPressed.
                backData.putParcelableArrayListExtra("filter", mFilterList)
                setResult(Activity.RESULT_OK, backData)
                onBackPressed()
            }
            R.id.root -> {
                // A tap on the root view closes the screen without setting a result.
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        root.clearAnimation()
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out)
        root.animation = animation
        // fillAfter holds the view at its slid-out position until finish runs, so it does not snap
        // back.
        root.animation.fillAfter = true
        animation.start()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // finish is deferred to the end of the animation, and fade_out then replaces the
                // default exit transition.
                finish()
                overridePendingTransition(0, R.anim.fade_out)
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whenever a sub-screen sends back a list, it replaces the current one whatever the result
        // code.
        data?.getParcelableArrayListExtra<FilterBean>("filter")?.apply {
            mFilterList = this
            mAdapter.data = mFilterList
        }
        mAdapter.notifyDataSetChanged()
        // An OK result from a sub-screen also closes this screen, immediately and without
        // animation.
        if (resultCode == RESULT_OK) {
            finish()
            overridePendingTransition(0,0)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            // An ACTION_UP within 45dp of the left edge closes the screen, and the event is
            // reported as handled.
            if (event.action == MotionEvent.ACTION_UP && event.x < DensityUtils.dp2px(mContext, 45f)) {
                onBackPressed()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

}
