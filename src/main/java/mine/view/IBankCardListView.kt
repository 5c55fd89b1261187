package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.BankCardBean

/**
 * 我的银行卡列表
 */
interface IBankCardListView : IBaseView {
    fun getBankCardListSuccess(bankCardList: ArrayList<BankCardBean>)

    fun getWithdrawTip(noBankCardTips: String, withdrawConfirmTips: String, withdrawTips: String, addBankCardTips: String)

    fun onCardListSuccess(bankCardList: ArrayList<BankCardBean>) = getBankCardListSuccess(bankCardList)

    fun onTipsSuccess(noBankCardTips: String, withdrawConfirmTips: String, withdrawTips: String, addBankCardTips: String) =
            getWithdrawTip(noBankCardTips, withdrawConfirmTips, withdrawTips, addBankCardTips)
}
