/*
 * Adds to IBaseView one method that receives a mutable ArrayList of AddressBean entries.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.AddressBean

interface IAddressListView : IBaseView {

    fun getAddressListSuccess(addressList: ArrayList<AddressBean>)

}
