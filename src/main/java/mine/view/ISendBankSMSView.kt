package mine.view

import com.zentera.brirotro.framework.IBaseView

/**
 * 绑卡短信验证码: the code was sent (seriesNo goes with the bind request), or the card number, the
 * ID card or the phone number was refused.
 */
interface ISendBankSMSView : IBaseView {
    fun sendSuccess(seriesNo: String, msg: String)

    fun cardNoError(msg: String)

    fun idCardError(msg: String)

    fun phoneError(msg: String)
}
