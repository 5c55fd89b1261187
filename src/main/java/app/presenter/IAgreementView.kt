/*
 * Declares the callback a view implements to receive agreement texts and a gift box picture.
 */
package app.presenter

import com.zentera.brirotro.framework.IBaseView

interface IAgreementView : IBaseView {
    fun getAgreementSuccess(
        agreement: String,
        agreementRefuseTip: String,
        giftBoxPic: String
    )
}
