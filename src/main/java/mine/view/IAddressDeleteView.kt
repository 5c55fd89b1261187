/*
 * Adds to IBaseView one method with no parameters, addressDeleteSuccess, for implementers to
 * define.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IAddressDeleteView : IBaseView {

    fun addressDeleteSuccess()
}
