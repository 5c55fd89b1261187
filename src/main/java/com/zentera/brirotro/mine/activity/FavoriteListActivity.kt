/*
 * Shows the user's favorites as a paged list with pull-to-refresh and load-more, and lets the user
 * open or delete an item. FavListPresenter fetches the page named by currentPage and calls back
 * getFavListSuccess or dataError. A separate FavoritePresenter sends the delete and calls back
 * deleteFavorite. mPosition carries the row chosen in the delete dialog from the adapter listener
 * to that callback.
 */
package com.zentera.brirotro.mine.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.widget.ArrayAdapter
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.DividerDecoration
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import ad.FavoriteAdapter
import com.zentera.brirotro.mine.bean.FavoriteListBean
import app.mine.presenter.FavListPresenter
import com.zentera.brirotro.mine.view.IFavListView
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import product.presenter.FavoritePresenter
import app.product.wish.IFavoriteView
import kotlinx.android.synthetic.main.mine_ac_favorite_list.*
import app.storage.ToastUtils
import com.brirotro.router.Route

@Route(path = "/profile/collection")
class FavoriteListActivity: BasePageStateActivity(),IFavListView,IFavoriteView{
    lateinit var adapter:FavoriteAdapter
    lateinit var favPresenter:FavListPresenter
    /**
     * Index of the next page to request. It is reset to 0 on refresh and incremented after each
     * successful load, so page 0 replaces the rows and later pages append.
     */
    private var currentPage=0
    /**
     * Data index of the row whose delete was chosen, or -1 before any delete.
     */
    private var mPosition=-1
    override fun layoutId(): Int =R.layout.mine_ac_favorite_list
    override fun setContent(): XRecyclerView = recyFavorite!!

    override fun initView() {
        super.initView()
        //统计
        setPageName("/profile/collection")
        favPresenter= FavListPresenter(mContext,this)
        setEmptyImage(R.mipmap.empty_favorite,R.string.empty_collect)
        recyFavorite.layoutManager= LinearLayoutManager(mContext)
        recyFavorite.addItemDecoration(DividerDecoration(1, ContextCompat.getDrawable(mContext,R.drawable.divider_line),1))
        adapter= FavoriteAdapter(this)
        recyFavorite.adapter=adapter
        adapter.deleteListener = { position->
            mPosition=position
            var ss= arrayOf(getString(R.string.delete))
            var adapt= ArrayAdapter<String>(mContext,R.layout.dialog_single_option,ss)
            AlertDialog.Builder(mContext).setSingleChoiceItems(adapt,-1, { dialog, _ ->
                dialog.dismiss()
                // Only the request is sent here. The row stays in the list until deleteFavorite is
                // called back, which reads mPosition.
                FavoritePresenter(mContext,this).delete(true,adapter.data.get(position).productId)
            }).create().show()
        }
        // Taps on rows with status 1 do nothing. Otherwise the click is logged, type 0 opens the
        // product page with the logged referer, type 1 routes makeupUrl, and any other type is
        // only logged.
        adapter.detailListener = {_,position,favBean ->
            if (favBean.status != 1) {
                //统计
                var analyseInfo = EABuilder(mContext).addName("select_fav")
                        .add("position", position).add("skuId", favBean.productId).submit()
                if(favBean.type==0) {
                    var intent = Intent(mContext, ProductDetailsActivity::class.java)
                    intent.putExtra("productId", (favBean).productId)
                    intent.putExtra("referer", analyseInfo.refer)
                    startActivity(intent)
                }else if (favBean.type==1){
                    SchemeRouter.route(mContext,favBean.makeupUrl)
                }
            }
        }
        recyFavorite.setLoadingListener(object :XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Starting again from 0 makes getFavListSuccess clear the old rows before adding
                // the new ones.
                currentPage=0
                favPresenter.getFavList(false,currentPage)
            }
            override fun onLoadMore() {
                // currentPage already points past the last loaded page, so it is sent unchanged.
                favPresenter.getFavList(false,currentPage)
            }
        })
    }
    override fun initData() {
        setPageState(0)
        favPresenter.getFavList(false,currentPage)
    }
    override fun loadData() {
        setPageState(0)
        favPresenter.getFavList(false,currentPage)
    }
    override fun deleteFavorite() {
        // The view position passed here is one more than the data index removed on the next line.
        adapter.notifyItemRemoved(mPosition+1)
        adapter.data.removeAt(mPosition)
    }

    override fun getFavListSuccess(favs: ArrayList<FavoriteListBean.FavoriteBean>) {
        recyFavorite.refreshComplete()
        recyFavorite.loadMoreComplete()
        if(currentPage==0){
            adapter.data.clear()
        }
        // For example, after page 0 loads, currentPage becomes 1, so the next load-more asks for
        // page 1.
        currentPage++
        adapter.data.addAll(favs)
        adapter.notifyDataSetChanged()
        if(adapter.itemCount==0){            setPageState(3)
        }else{            setPageState(1)
        }
        // A page with fewer than 20 items counts as the last one. For example, 12 items stops
        // load-more, but exactly 20 leaves it on.
        if(favs.size<20){
            recyFavorite.setNoMore(true)
        }
    }

    override fun initTitle(): Int {
        return R.string.my_collect
    }

    /**
     * A favList error stops both spinners and keeps any rows already shown. A favoriteDelete error
     * only shows a toast, leaving the row in place.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        when(apiName){
            "favList"->{
                recyFavorite.refreshComplete()
                recyFavorite.loadMoreComplete()
                if(adapter.itemCount==0){
                    setPageState(3)
                }
                ToastUtils.show(msg)
            }
            "favoriteDelete"->{
                ToastUtils.show(msg)
            }
        }
    }
    override fun addFavorite() {

    }
}
