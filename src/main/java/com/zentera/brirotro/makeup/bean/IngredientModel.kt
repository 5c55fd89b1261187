/*
 * Pairs a picture string and a name with ingredient statistics and a mutable list of Element
 * entries.
 */
package com.zentera.brirotro.makeup.bean

class IngredientModel(val pic: String,val name: String, val ingredientStats: IngredientBean,  val ingredients: ArrayList<Element>)
