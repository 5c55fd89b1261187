/*
 * View callbacks: a FlowerBannerBean on success, or a nullable message on failure.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.FlowerBannerBean

interface IFetchFlowerView : IBaseView {
    fun fetchFlowerSuccess(flowerBean: FlowerBannerBean)
    fun fetchFailed(msg:String?)
}
