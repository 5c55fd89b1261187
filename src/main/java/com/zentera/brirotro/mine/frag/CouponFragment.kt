/*
 * Shows one category of coupons as a paged list and, in selection mode, returns the tapped coupon
 * to the calling activity. The factory packs the options into the arguments bundle, and initData
 * unpacks them and builds the presenter, adapter and list. The first lazy display then loads page
 * 0. The presenter answers through getCouponsSuccess or dataError, and currentPage, set before
 * each request, decides whether a result replaces or extends the adapter's data.
 */
package com.zentera.brirotro.mine.frag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateFragment
import ad.CouponAdapter
import com.zentera.brirotro.mine.bean.CouponBean
import app.mine.presenter.CouponsPresenter
import com.zentera.brirotro.mine.view.ICouponsView
import kotlinx.android.synthetic.main.mine_coupon_frag.*
import app.storage.ToastUtils

class CouponFragment : BasePageStateFragment(), ICouponsView {
    private var couponType = 0
    private var couponCategory = 0//0：可用优惠券 1：已用优惠券 2：过期优惠券
    private var currentPage = 0
    private var productId: String? = null
    private lateinit var couponsPresenter: CouponsPresenter
    private lateinit var adapter: CouponAdapter
    private var canSelect = false
    override fun setContent(): XRecyclerView {
        return recyCoupon!!
    }

    override fun layoutId(): Int {
        return R.layout.mine_coupon_frag
    }

    companion object {
        fun instantiate(context: Context,
                        couponCategory: Int = 0,
                        couponType: Int? = null,
                        canSelect: Boolean = false,
                        couponId: String? = "",
                        productId: String? = null): CouponFragment {
            // The fragment is built by class name and configured only through the arguments
            // bundle, which initData reads back.
            val couponFragment = Fragment.instantiate(context, CouponFragment::class.java.name) as CouponFragment
            couponFragment.apply {
                arguments = Bundle()
                arguments!!.putInt("couponCategory", couponCategory)
                arguments!!.putBoolean("canSelect", canSelect)
                arguments!!.putString("couponId", couponId)
                // couponType and productId are stored only when non-null, so when they are absent
                // initData reads couponType as 0 and productId as null.
                couponType?.apply {
                    arguments!!.putInt("couponType", couponType)
                }
                productId?.apply {
                    arguments!!.putString("productId", productId)
                }
            }
            return couponFragment
        }
    }

    override fun initData() {
        //params
        couponType = arguments!!.getInt("couponType")
        couponCategory = arguments!!.getInt("couponCategory")
        productId = arguments!!.getString("productId")
        canSelect = arguments!!.getBoolean("canSelect", false)
        couponsPresenter = CouponsPresenter(mActivity, this)
        adapter = CouponAdapter()
        adapter.apply {
            canSelect = this@CouponFragment.canSelect
            couponCategory = this@CouponFragment.couponCategory
            couponType = this@CouponFragment.couponType
            couponId = arguments!!.getString("couponId")
        }
        recyCoupon.apply {
            layoutManager = LinearLayoutManager(mActivity)
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {

                }

                override fun onLoadMore() {
                    // Integer division picks the page from the items already held: 40 items
                    // request page 3, and a partial 35 still requests page 2. Because that page is
                    // non-zero, the result is appended.
                    currentPage = this@CouponFragment.adapter.data.size / 20 + 1
                    couponsPresenter.getCoupons(false, couponCategory, currentPage, couponType, productId)
                }

            })
            adapter = this@CouponFragment.adapter
            // With pull refresh off, reloads go through loadData or refresh instead of onRefresh.
            setPullRefreshEnabled(false)
        }
        adapter.apply {
            notifyDataSetChanged()
            itemSelectListener = { couponId, couponName ->
                if (this@CouponFragment.canSelect) {
                    val i = Intent()
                    i.putExtra("couponId", couponId)
                    i.putExtra("couponName", couponName)
                    mActivity.setResult(Activity.RESULT_OK, i)
                    mActivity.finish()
                }
            }
        }
        // Any other category leaves the empty image unset.
        when (couponCategory) {
            0 -> setEmptyImage(0, R.string.coupon_empty)
            1 -> setEmptyImage(0, R.string.coupon_empty_used)
            2 -> setEmptyImage(0, R.string.coupon_empty_overdue)
        }
    }

    override fun initDataLazy() {
        // Nothing else loads the page: it loads once first shown.
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // Page 0 marks a reload, so getCouponsSuccess clears the old items before adding the new
        // ones.
        currentPage = 0
        couponsPresenter.getCoupons(true, couponCategory, currentPage, couponType, productId)
    }

    override fun getCouponsSuccess(coupons: ArrayList<CouponBean>) {
        if (currentPage == 0) {
            adapter.data.clear()
        }
        recyCoupon.apply {
            // Both spinners are stopped because the answer may belong to a first load or to a
            // load-more.
            refreshComplete()
            loadMoreComplete()
        }
        adapter.data.addAll(coupons)
        // The state is judged on the merged list, so an empty load-more page after earlier items
        // still gives state 1.
        if (adapter.data.size == 0) {
            setPageState(3);
        } else {
            setPageState(1);
            adapter.notifyDataSetChanged()
        }
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        recyCoupon.apply {
            refreshComplete()
            loadMoreComplete()
        }
        ToastUtils.show(msg)
        // An error keeps the items already shown and changes the page state only when the list is
        // empty.
        if (adapter.data.size == 0) {
            setPageState(2);

        }
    }

    /**
     * This public reload sends the same request as loadData but skips the superclass loadData
     * step.
     */
    fun refresh() {
        currentPage = 0
        couponsPresenter.getCoupons(true, couponCategory, currentPage, couponType, productId)
    }
}
