package com.zentera.brirotro.product.bean

/**
 * The price wish form of a product.
 */
class WishPreviewBean(val title: String?, val tips: String?, val productInfo: ProductInfo) {

    class ProductInfo(
            val productImgUrl: String?,
            val brandEn: String?,
            val brandCn: String?,
            val productName: String?,
            val originalPrice: String?
    )
}
