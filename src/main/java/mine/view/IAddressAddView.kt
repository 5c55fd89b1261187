/*
 * Adds to IBaseView one method that receives the added address's id as a Long.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IAddressAddView : IBaseView {

    fun addressAddSuccess(addressId: Long)
}
