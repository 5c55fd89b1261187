package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.BankBean
import com.zentera.brirotro.mine.bean.BankCardInfo

/**
 * 银行卡号识别及支持的银行
 */
interface IBankView : IBaseView {
    fun getBankByCardNoSuccess(bankInfo: BankCardInfo)

    /** no bank matches the card number */
    fun notMatchBank()

    fun getSupportBankList(bankList: ArrayList<BankBean>)

    fun onCardInfoSuccess(bankInfo: BankCardInfo) = getBankByCardNoSuccess(bankInfo)

    fun onCardInfoEmpty() = notMatchBank()

    fun onBankListSuccess(bankList: ArrayList<BankBean>) = getSupportBankList(bankList)
}
