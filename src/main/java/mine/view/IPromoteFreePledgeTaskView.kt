/*
 * Adds to IBaseView one method that receives a PromoteFreePledgeTaskBean, and any handling of it
 * is up to the implementer.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.PromoteFreePledgeTaskBean

interface IPromoteFreePledgeTaskView : IBaseView {

    fun getPromoteFreePledgeTaskSuccess(promoteFreePledgeTaskBean: PromoteFreePledgeTaskBean)
}
