/*
 * View callback that receives the loaded receiving address as an AddressBean.
 */
package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.AddressBean

interface IReceiveAddress: IBaseView {
    fun getReceiveAddressSuccess(address: AddressBean)
}
