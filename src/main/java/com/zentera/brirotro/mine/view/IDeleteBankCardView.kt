/*
 * Declares a bank card deletion success callback that carries no data.
 */
package com.zentera.brirotro.mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 删除银行卡
 */
interface IDeleteBankCardView: IBaseView {
    fun deleteBankCardSuccess()
}
