/*
 * View callback receiving the parsed withdrawal information model after a successful request.
 */
package app.redeem.vp

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.redeem.bean.WithdrawInfoModel

/**
 * 提现界面
 */
interface IWithdrawInfoView: IBaseView {
    fun getWithdrawInfoSuccess(withdrawInfo: WithdrawInfoModel)
}
