/*
 * Holds a product list response with displayable products and bought products; every class here is
 * Serializable, so the whole response can go through Java serialization.
 */
package com.zentera.brirotro.product.bean

import java.io.Serializable
import java.util.ArrayList

data class ProductListInfoResp(
        var productList: ArrayList<ProductBean>,
        val buyProductList: ArrayList<BuyProductBean>
) : Serializable {

    /**
     * Being inner, each bean keeps a reference to its enclosing response, so it needs one to be
     * built and serializes it too.
     */
    inner class ProductBean(
            var productId: String,
            var productName: String,
            var imgUrl: String,
            var outOfStockStatus: Int,
            var ownPrice: String,
            var brandNameEn: String,
            val shouldShowNewBadge: Int//是否显示New标记
    ) : Serializable

    inner class BuyProductBean constructor(
            val productId: String,
            val imgUrl: String,
            val name: String,
            var tag: String
    ) : Serializable
}
