/*
 * View callback handed the list of wealth records once loading succeeds.
 */
package app.redeem.vp

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.redeem.bean.WealthRecordBean

interface IWealthRecordView: IBaseView {
    fun getRecordSuccess(recordList: ArrayList<WealthRecordBean>)
}
