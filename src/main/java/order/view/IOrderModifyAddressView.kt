package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: 修改地址接口
 */
interface IOrderModifyAddressView : IBaseView {

    /**
     * 修改成功
     */
    fun modifySuccess()

    /**
     * 修改错误
     */
    fun modifyError(msg: String?)


    /**
     * 修改警告
     */
    fun modifyWarn(addressId: Long, msg: String)
}
