/*
 * View callback that receives the HomeModel once home content loads.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.HomeModel

interface IHomeContentView : IBaseView {
    fun getHomeContentSuccess(homeModel:HomeModel)
}
