/*
 * View contract that receives the parsed luxury center model from its presenter.
 */
package app.bag.vp

import com.zentera.brirotro.bag.bean.LuxuryCenterModel
import com.zentera.brirotro.framework.IBaseView

interface ILuxuryCenterView : IBaseView {

    fun showLuxuryCenter(luxuryCenterModel: LuxuryCenterModel)

}
