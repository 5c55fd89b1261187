/*
 * Adds one callback, which receives the nested FavoriteBean entries of FavoriteListBean as an
 * ArrayList.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.FavoriteListBean

/**
 * 我的收藏
 */
interface IFavListView: IBaseView {
    fun getFavListSuccess(favs: ArrayList<FavoriteListBean.FavoriteBean>)
}
