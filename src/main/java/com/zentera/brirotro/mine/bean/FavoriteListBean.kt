package com.zentera.brirotro.mine.bean

/**
 * 我的收藏 (accounts/me/favs)
 */
class FavoriteListBean(val favs: ArrayList<FavoriteBean> = ArrayList()) {

    /**
     * type 0 is a product (opens its detail page), type 1 a makeup item opened by makeupUrl.
     * status 1 is sold out; outOfStockStatus other than 0 shows the reserve tag.
     */
    class FavoriteBean(
            val productId: String = "",
            val type: Int = 0,
            val status: Int = 0,
            val outOfStockStatus: Int = 0,
            val name: String = "",
            val brandNameEn: String = "",
            val brandNameCn: String = "",
            val imgUrl: String = "",
            val ownPrice: String = "",
            val paymentAmount: String = "",
            val flowerAmount: Double = 0.0,
            val makeupUrl: String = ""
    )
}
