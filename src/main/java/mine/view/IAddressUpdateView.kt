/*
 * Adds to IBaseView one method that receives a single AddressBean rather than a list.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.AddressBean

interface IAddressUpdateView : IBaseView {

    fun addressUpdateSuccess(addressBean: AddressBean)
}
