/*
 * Callback that delivers an InviteRecordModel to the implementing view, extending IBaseView.
 */
package app.product.wish

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.product.bean.InviteRecordModel

interface IInviteRecordView : IBaseView {

    fun getInviteRecord(inviteRecordModel: InviteRecordModel)

}
