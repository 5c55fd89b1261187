/*
 * View callback that receives a loaded ConfigBean, on top of IBaseView.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.ConfigBean

interface IConfigView : IBaseView {
    fun success(configBean: ConfigBean)
}
