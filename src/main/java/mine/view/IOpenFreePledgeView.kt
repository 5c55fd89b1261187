/*
 * Adds to IBaseView one method that receives isOpen as an Int rather than a Boolean.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IOpenFreePledgeView : IBaseView {


    fun changeSuccess(isOpen: Int)
}
