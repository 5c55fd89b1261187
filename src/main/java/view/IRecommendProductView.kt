/*
 * View callback that receives a RecommendProductBean after recommended products load successfully.
 */
package view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.index.bean.RecommendProductBean

interface IRecommendProductView : IBaseView {
    fun getRecommendProductSuccess(recommendBean: RecommendProductBean)
}
