/*
 * View callback that receives license information as a list of KVBean.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.makeup.bean.KVBean

interface IMakeupLicenseView : IBaseView {
    fun getLicenseSuccess(infos: ArrayList<KVBean>)
}
