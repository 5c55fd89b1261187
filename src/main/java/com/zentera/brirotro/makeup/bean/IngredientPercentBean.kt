package com.zentera.brirotro.makeup.bean

/**
 * Shares of a product's ingredients in percent.
 */
class IngredientPercentBean(val safe: Float = 0f, val risky: Float = 0f, val harmful: Float = 0f)
