/*
 * Callback that delivers an InviteSuccessRecordModel to the implementing view; its only member
 * beyond IBaseView.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.InviteSuccessRecordModel

interface IInviteSuccessRecordView : IBaseView {

    fun getInviteSuccessRecord(inviteSuccessRecordModel: InviteSuccessRecordModel)

}
