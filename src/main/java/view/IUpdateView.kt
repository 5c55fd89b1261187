/*
 * View callback that is handed the parsed UpdateBean; UpdatePresenter calls it on code 0.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.UpdateBean

interface IUpdateView : IBaseView {
    fun success(updateBean: UpdateBean)
}
