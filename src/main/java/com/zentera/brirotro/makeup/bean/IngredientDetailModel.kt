package com.zentera.brirotro.makeup.bean

/**
 * safetyLevel 0 hides the safety block, 1 to 3 run from safe to risky.
 */
class IngredientDetailModel(val name: String = "", val casNum: String = "", val introduction: String = "",
                            val safetyLevel: Int = 0, val useFunctions: ArrayList<String> = ArrayList())
