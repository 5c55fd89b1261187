/*
 * View callback that receives RelateProductBean search results, where the list is never null.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.RelateProductBean
import com.zentera.brirotro.framework.IBaseView

interface IRelateProductSearchView : IBaseView {

    fun getRelateProductSearchSuccess(list: ArrayList<RelateProductBean>)
}
