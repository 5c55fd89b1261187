/*
 * View callback receiving the fetched balance amount and an accompanying tip text.
 */
package app.redeem.vp

import com.zentera.brirotro.framework.IBaseView

interface IWealthRecordBalanceView: IBaseView {
    fun getBalanceSuccess(balance: Int, tips: String)
}
