/*
 * Shows a paged list of order shows for one product, fetched through ProductShowOrderListPresenter
 * and shown by ShowOrderProductAdapter in an XRecyclerView. The first load, pull-to-refresh and
 * load-more all send currentPage, and the success callback advances it. Comment and like taps
 * record showOrderPosition. The comment result from AllCommentActivity and the like response then
 * update the item at that position. EventBus events from the big-image view update an item's
 * selected banner.
 */
package com.zentera.brirotro.show.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.zentera.common.utils.CacheUtils
import app.storage.ToastUtils
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.bean.ShowOrderBean
import com.zentera.brirotro.product.bean.ShowOrderProductBean
import com.zentera.brirotro.show.bean.EBShowBigImageBack
import app.show.presenter.ProductShowOrderListPresenter
import app.show.presenter.ZanPresenter
import com.zentera.brirotro.show.view.IProductShowOrderListView
import com.zentera.brirotro.show.view.IZanView
import app.brirotro.album.ShowOrderProductAdapter
import kotlinx.android.synthetic.main.show_product_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowOrderProductActivity : BaseActivity(), IZanView, IProductShowOrderListView {

    lateinit var adapter: ShowOrderProductAdapter

    lateinit var productShowOrderPresenter: ProductShowOrderListPresenter

    lateinit var productId: String

    /**
     * Page index sent with the next request. It is reset to 0 on refresh and incremented after
     * every successful response.
     */
    private var currentPage = 0
    private val pageSize = 20

    //记点赞 评论的位置
    var showOrderPosition = -1

    override fun initData() {
        productShowOrderPresenter = ProductShowOrderListPresenter(mContext, this)
        adapter = ShowOrderProductAdapter()
        recyShowOrder.layoutManager = LinearLayoutManager(mContext)
        recyShowOrder.adapter = adapter
        // Only this first load passes true. Refresh and load-more pass false.
        productShowOrderPresenter.getShowOrderProductList(true, productId, currentPage)
        adapter.setOnCommentClickListener { position ->
            showOrderPosition = position
            EABuilder(mContext)
                    .addName("select_comment")
                    .add("position", position)
                    .add("orderShowId", (adapter.items[showOrderPosition] as ShowOrderBean).orderShowId)
                    .submit()

            val intent = Intent(mContext, AllCommentActivity::class.java)
            intent.putExtra("showOrderId", (adapter.items[showOrderPosition] as ShowOrderBean).orderShowId)
            // Request code 10201 is matched in onActivityResult to apply the comment count
            // returned by AllCommentActivity.
            startActivityForResult(intent, 10201)
        }
        adapter.setOnZanClickListener { position ->
            showOrderPosition = position

            EABuilder(mContext)
                    .addName("select_zan")
                    .add("position", position)
                    .add("orderShowId", (adapter.items[showOrderPosition] as ShowOrderBean).orderShowId)
                    .submit()

            ZanPresenter(mContext, this@ShowOrderProductActivity).zan(false, (adapter.items[showOrderPosition] as ShowOrderBean).orderShowId)
        }
    }

    override fun getProductShowOrderListSuccess(orderShowListModel: ShowOrderProductBean) {
        recyShowOrder.refreshComplete()
        recyShowOrder.loadMoreComplete()
        // When total is 0 the list is left as it was, yet currentPage below still advances.
        if (orderShowListModel.total != 0) {
            if (currentPage == 0) {
                adapter.items.clear()
            }
            adapter.items.addAll(orderShowListModel.orderShows)
            // A page shorter than pageSize, e.g. 12 of 20, means no more pages remain, so
            // load-more is switched off.
            if (orderShowListModel.orderShows.size < pageSize) {
                recyShowOrder.setNoMore(true)
            }
            adapter.notifyDataSetChanged()
        }
        // Advancing here means a later load-more asks for the following page. For example, after
        // page 0 succeeds the next request sends 1.
        currentPage++
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)

        // Only failures of the product show-order request stop the refresh and load-more
        // indicators. Other api names just show the toast.
        if (apiName == "showOrderByProduct") {
            recyShowOrder.refreshComplete()
            recyShowOrder.loadMoreComplete()
        }
    }

    override fun initView() {
        // productId is sent by the first load, refresh and load-more, and is also used in the page
        // name.
        productId = intent.getStringExtra("productId")
        setPageName("/showOrder/product/$productId")

        EventBus.getDefault().register(this)

        recyShowOrder.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                productShowOrderPresenter.getShowOrderProductList(false, productId, currentPage)
            }

            // Reuses currentPage as already advanced by the last successful response.
            override fun onLoadMore() {
                productShowOrderPresenter.getShowOrderProductList(false, productId, currentPage)
            }
        })
    }

    /**
     * A flag of "try" picks the user-show title. Any other value, or no flag, picks the comment
     * title.
     */
    override fun initTitle() = if (intent.getStringExtra("flag") == "try") R.string.show_order_from_user else R.string.show_order_comment

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView, so this instance stops receiving big-image
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10201) {
            // A missing commentTotal extra gives 0. The !! below throws only when data itself is
            // null.
            val total = data?.getIntExtra("commentTotal", 0)
            val model = adapter.items[showOrderPosition] as ShowOrderBean
            model.comment.totalExcludeReply = total!!
            // Offset by 1 to match the recycler row of this item.
            adapter.notifyItemChanged(showOrderPosition + 1)
        }
    }

    /**
     * Records the liked orderShowId, followed by a comma, under "cacheZan", then raises the local
     * like count and redraws that row without reloading.
     */
    override fun zanSuccess(msg: String?) {
        if (!TextUtils.isEmpty(msg)) ToastUtils.show(mContext, msg)

        //修改赞状态
        CacheUtils.put("cacheZan", "${(adapter.items[showOrderPosition] as ShowOrderBean).orderShowId},")
        (adapter.items[showOrderPosition] as ShowOrderBean).likes++
        adapter.notifyItemChanged(showOrderPosition + 1)
    }

    override fun layoutId() = R.layout.show_product_ac

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBigImageBack(event: EBShowBigImageBack) {
        // Only events whose source is 27 are handled. Others are ignored.
        if (event.source == 27) {
            val model = adapter.items[event.showOrderPosition] as ShowOrderBean
            // Stores the image position chosen in the big-image view as this item's selected
            // banner.
            model.bannerSelected = event.position
            adapter.notifyItemChanged(event.showOrderPosition + 1)
        }
    }

    companion object {

        /**
         * Puts in the productId and flag extras that initView and initTitle read.
         */
        fun start(context: Context, productId: String, productFlag: String) {
            val intent = Intent(context, ShowOrderProductActivity::class.java)
            intent.putExtra("productId", productId)
            intent.putExtra("flag", productFlag)
            context.startActivity(intent)
        }

    }
}
