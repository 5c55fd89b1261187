/*
 * Groups an ingredient percentage breakdown with a risk tip string and an integer total.
 */
package com.zentera.brirotro.makeup.bean

class IngredientBean(val percentages: IngredientPercentBean, val riskTip: String, val total: Int)
