/*
 * Routed screen that shows a picture, a name and an ingredient table. It is reached with a
 * required id and an optional isSuit extra. initData passes both extras to IngredientPresenter.
 * getIngredientSuccess fills the views and makes table rows open IngredientDetailActivity.
 * dataError shows the error text as a toast.
 */
package com.zentera.brirotro.makeup.activity

import android.content.Intent
import android.text.TextUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.makeup.bean.IngredientModel
import com.brirotro.router.Route
import com.brirotro.router.RouteParam
import makeup.view.IIngredientView
import makeup.view.IngredientPresenter
import toast.Toaster
import kotlinx.android.synthetic.main.makeup_ingredient_ac.*

@Route(path = "/makeup/ingredientIntro",params = [RouteParam(name = "id",required = true),RouteParam(name = "isSuit")])
class IngredientActivity : BaseActivity(), IIngredientView {

    override fun initTitle(): Int = R.string.makeup_ingredient_indicator

    override fun layoutId(): Int = R.layout.makeup_ingredient_ac

    override fun initView() {

    }

    override fun initData() {
        val presenter = IngredientPresenter(mContext, this)
        // getStringExtra returns null when the extra is absent. The route requires id, but isSuit
        // may be missing.
        val id = intent.getStringExtra("id")
        presenter.getIngredient(true, id, intent.getStringExtra("isSuit"))
    }


    override fun getIngredientSuccess(ingredientModel: IngredientModel) {
        ImageLoadUtils.display(ivPic, ingredientModel.pic)
        tvName.text = ingredientModel.name
        tableIngredient.setData(ingredientModel.ingredients)
        // Rows whose ingredient id is null or empty open nothing. Other rows pass their id to
        // IngredientDetailActivity under the key id.
        tableIngredient.itemClickListener = {position ->
            if(!TextUtils.isEmpty(ingredientModel.ingredients[position].id)) {
                val intent = Intent(mContext, IngredientDetailActivity::class.java)
                intent.putExtra("id", ingredientModel.ingredients[position].id)
                startActivity(intent)
            }
        }
    }

    // The base handling runs first, then the message, which may be null, is also shown as a toast.
    override fun dataError(apiName: String, s: String?) {
        super.dataError(apiName, s)
        Toaster.show(s)
    }
}
