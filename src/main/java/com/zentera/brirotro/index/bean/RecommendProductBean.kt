package com.zentera.brirotro.index.bean

/**
 * The recommended products of the home page, loaded from the "api" of its "requestProduct"
 * template: a title row and the products shown two to a row under it.
 */
class RecommendProductBean(
        val leftTitle: String = "",
        val rightTitle: String = "",
        val redirectType: Int = 0,
        val redirectContent: String = "",
        val products: ArrayList<ProductBean> = arrayListOf()
) {
    /**
     * One product: its id opens the product detail. A flowerAmount above 0 shows the price in
     * flowers and paymentAmount, else tryPrice.
     */
    class ProductBean(
            val id: String = "",
            val name: String = "",
            val pic: String = "",
            val tryPrice: String? = null,
            val paymentAmount: String? = null,
            val flowerAmount: Int = 0,
            val originalPrice: String? = null,
            val activityLable: String? = null
    )
}
