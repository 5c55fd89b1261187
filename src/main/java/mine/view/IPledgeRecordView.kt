/*
 * Adds to IBaseView one method that receives a single PledgeBean.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.PledgeBean

interface IPledgeRecordView : IBaseView {

    fun getPledgeRecordSuccess(pledgeBean: PledgeBean)
}
