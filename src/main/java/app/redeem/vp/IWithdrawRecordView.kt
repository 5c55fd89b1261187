/*
 * View callback delivering the list of withdrawal records after the request has succeeded.
 */
package app.redeem.vp

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.redeem.bean.WithdrawRecordBean

interface IWithdrawRecordView: IBaseView {
    fun getWithdrawRecordSuccess(withdrawRecord: ArrayList<WithdrawRecordBean>)
}
