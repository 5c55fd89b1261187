package order.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.order.bean.ShareElementsBean

/**
 * describe: 分享框元素接口
 */
interface IShareElementView:IBaseView {

    /**
     * 获取分享元素 成功接口
     */
    fun getElementSuccess(shareElementBean:ShareElementsBean)
}
