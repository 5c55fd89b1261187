/*
 * View callback that hands one ButtonItemBean to the view on success.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.ButtonItemBean

interface IFabView : IBaseView {
    fun getFabSuccess(fabBean:ButtonItemBean)
}
