/*
 * Hosts a tabbed list of order fragments whose tabs come from a configuration returned through
 * OrderTabPresenter. initData attaches an adapter over the frags and titles lists and requests the
 * tabs. getSuccess then fills those lists with one OrdersFragment per tab, notifies the adapter
 * and jumps to the starting tab. A separate indicator view is moved by hand as the pager scrolls,
 * using offsets computed in initView.
 */
package com.zentera.brirotro.order.activity

import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View

import app.storage.DensityUtils
import app.storage.ScreenUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.OrderPagerAdapter
import com.zentera.brirotro.order.bean.OrderTabListBean
import com.zentera.brirotro.order.fragment.OrdersFragment
import app.order.presenter.IOrderTabView
import app.order.presenter.OrderTabPresenter

import kotlinx.android.synthetic.main.order_ac_order_list.*
import com.brirotro.router.Route

@Route(path = "/order/list")
class OrderListActivity : BaseActivity(), IOrderTabView {
    override fun initTitle(): Int = R.string.all_order

    override fun layoutId(): Int {
        return R.layout.order_ac_order_list
    }

    /**
     * Given to the adapter in initData and filled only in getSuccess, which calls
     * notifyDataSetChanged afterwards.
     */
    private val frags = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private var indicatorLeft: Int = 0
    private var indicatorWidthBorder: Int = 0
    private var sourceOrderGroup: String? = null

    override fun initData() {
        sourceOrderGroup = intent.getStringExtra("orderGroup")
        vpOrder.adapter = OrderPagerAdapter(supportFragmentManager, frags, titles)
        OrderTabPresenter(mContext, this).getOrderTab(true)
    }

    override fun initView() {
        setPageName("/order/list")
        // For example, with a 1080px screen where 12dp is 36px, the left offset is 1080/4 - 36 =
        // 234 and each page step is 540.
        indicatorLeft = ScreenUtils.getScreenWidth(mContext) / 4 - DensityUtils.dp2px(mContext, 12f)
        indicatorWidthBorder = ScreenUtils.getScreenWidth(mContext) / 2
        tabOrder.setupWithViewPager(vpOrder)

        tabOrder.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(vpOrder) {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)

                // Reports each tab selection with its position and title, after the base listener
                // has switched the pager page.
                EABuilder(mContext).addName("select_orderTab").add("position", tabOrder.selectedTabPosition).add("btnText", tabOrder.getTabAt(tabOrder.selectedTabPosition)?.text).submit()
            }
        })

        // Moves the indicator along with the pager scroll
        vpOrder.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Halfway from page 0 to page 1 on that screen gives x = 234 + 540 * 0.5 = 504.
                viewIndicator.x = (indicatorLeft + indicatorWidthBorder * (position + positionOffset))
            }
        })
    }

    override fun getSuccess(tabListModel: OrderTabListBean) {
        // The title-bar link appears only when a history title is present. Clicking it opens
        // historyOrderUrl through SchemeRouter.
        if (!TextUtils.isEmpty(tabListModel.historyOrderTitle)) {
            tvTitleRight.text = tabListModel.historyOrderTitle
            tvTitleRight.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    SchemeRouter.navigator.open(mContext, tabListModel.historyOrderUrl)
                }
            })
        }
        val tabsConfig = tabListModel.tabsConfig
        val scrollReturn = intent.getBooleanExtra("scrollReturn", false)

        var index = 0
        for (i in 0 until tabsConfig.size) {
            // Each tab's fragment gets the caller's link, or the default URI when none is given,
            // with that tab's orderGroup appended as a query parameter.
            val uri = Uri.parse(intent.getStringExtra("link") ?: "demo://app.example/order/list").buildUpon()
                    .appendQueryParameter("orderGroup", tabsConfig[i].orderGroup)
                    .build()
            frags.add(OrdersFragment.instantiate(mContext, uri.toString(), scrollReturn))
            titles.add(tabsConfig[i].title)
            // Select the tab of the requested order group, otherwise the one marked as selected
            if (if (!TextUtils.isEmpty(sourceOrderGroup)) sourceOrderGroup == tabsConfig[i].orderGroup else tabsConfig[i].selected == 1) {
                index = i
            }
        }
        // Only exactly one tab hides the tab strip, the divider view and the indicator together.
        if (tabsConfig.size == 1) {
            setTabVisibility(View.GONE)
        } else {
            setTabVisibility(View.VISIBLE)
        }
        vpOrder.adapter?.notifyDataSetChanged()
        // Passing false jumps straight to the chosen page without animating through the pages
        // between.
        vpOrder.setCurrentItem(index, false)
    }

    private fun setTabVisibility(visibility: Int) {
        tabOrder.visibility = visibility
        view.visibility = visibility
        viewIndicator.visibility = visibility
    }

}
