/*
 * View callback that receives a parsed ingredient detail; loading and error callbacks come from
 * IBaseView.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.makeup.bean.IngredientDetailModel

interface IIngredientDetailView : IBaseView {
    fun getIngredientDetailSuccess(ingredientModel: IngredientDetailModel)
}
