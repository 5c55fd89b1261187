/*
 * View callback that receives renewal information once it has loaded successfully.
 */
package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.RenewalInfoBean

interface IRenewalInfoView : IBaseView {
    fun getRenewalInfoSuccess(renewalInfoBean: RenewalInfoBean)
}
