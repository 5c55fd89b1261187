/*
 * View callback that receives the parsed ingredient model for a product.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.makeup.bean.IngredientModel

interface IIngredientView : IBaseView {
    fun getIngredientSuccess(ingredientModel: IngredientModel)
}
