package com.zentera.brirotro.product.bean

/**
 * A product of the v2 list: one that can be bought (canBuy 1) or one that is rented.
 */
class NewProductBean(
        val productId: String,
        val imgUrl: String?,
        val canBuy: Int,
        val title: String?,
        val price: String?,
        val ownPrice: String?,
        val paymentAmount: String?,
        val flowerAmount: Int,
        val isSoldOut: Int,
        val brandNameEn: String?,
        val priceAdjust: String?,
        val outOfStockStatus: Int,
        val shouldShowNewBadge: Int,
        val originalPrice: String?,
        val activityLable: String?
)
