/*
 * View callback that receives the list of bottom ad beans on success.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.AdBottomBean

interface IAdBottomView : IBaseView {
    fun getAdSuccess(ads:ArrayList<AdBottomBean>)
}
