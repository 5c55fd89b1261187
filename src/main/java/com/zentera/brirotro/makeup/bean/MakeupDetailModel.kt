package com.zentera.brirotro.makeup.bean

/**
 * A makeup product as GET makeups/{id} gives it. tryBtn is absent when the product can't be tried;
 * the detail screen then shows the wish row from wishBtn.
 */
class MakeupDetailModel(val skuId: String = "", val name: String = "", val desc: String = "",
                        val pics: ArrayList<String> = ArrayList(), val tags: ArrayList<String> = ArrayList(),
                        val functions: ArrayList<String> = ArrayList(), val questions: ArrayList<String> = ArrayList(),
                        val ingredientStats: IngredientBean = IngredientBean(IngredientPercentBean(), "", 0),
                        val flowerPrice: String = "", val moneyPrice: String = "", val normalPrice: String = "",
                        val licenseInfo: String = "", val wishBtn: WishBtnBean = WishBtnBean(), val tryBtn: TryBtnBean? = null)

/**
 * isWished 0 = not yet wished; leftTip is the wish count text, rightTip the button text.
 */
class WishBtnBean(val isWished: Int = 0, val leftTip: String = "", val rightTip: String = "")

/**
 * isEnabled 1 enables the try button.
 */
class TryBtnBean(val isEnabled: Int = 0, val title: String = "")
