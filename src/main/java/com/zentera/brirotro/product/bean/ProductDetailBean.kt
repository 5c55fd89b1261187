package com.zentera.brirotro.product.bean

import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.common.view.ProductExplainView
import com.zentera.common.view.TagView

/**
 * One SKU of a product as the detail page shows it. buyFlag "try" is rented, anything else
 * ("buy", "buy_flower") is bought.
 */
class ProductDetailBean(
        val skuId: String,
        val productId: String,
        val buyFlag: String,
        val productName: String,
        val subTitle: String?,
        val brandNameEn: String?,
        val brandNameCn: String?,
        val imgUrlList: ArrayList<String>,
        val ownPrice: String?,
        val ownPriceText: String?,
        val ownPriceTips: String?,
        val originalPrice: String?,
        val priceBig: String?,
        val priceLittle: String?,
        val priceQuestionMark: String,
        val paymentAmountTag: String?,
        val paymentAmountPrice: String?,
        val activityLable: String?,
        val titleTag: String?,
        val deliveryTips: String?,
        val productTagList: ArrayList<String>?,
        val returnShelfTips: String?,
        val shouldShowNewBadge: Int,
        val showBuyNew: Int,
        val fav: Int,
        val isShowOuterSelectors: Int,
        val specsConfig: ArrayList<SpecsConfig>,
        val skuIdSpecs: ArrayList<SkuIdSpec>,
        val extraInfoList: ArrayList<ExtraInfo>,
        val extraTips: ArrayList<ProductExplainView.ExplainInfoBean>,
        val detailInfos: ArrayList<DetailInfo>,
        val tryBtn: TryBtn,
        val tryBtnDesc: String?,
        val isShowInviteBtn: Int,
        val needCallback: Int,
        val uuid: String?,
        val shareObj: ShareBean?,
        val privilege: Privilege?,
        val iconUrl: String?,
        val operDescription: String?,
        val skipTargetUrl: String
) {

    /**
     * One spec dimension (e.g. colour) and its values; tagList is built from values by
     * initTagList before it is shown.
     */
    class SpecsConfig(val title: String, val extraTitle: String?, val extraUrl: String?, val values: ArrayList<String>) {
        lateinit var tagList: ArrayList<TagView.TagItem>

        fun initTagList() {
            tagList = ArrayList(values.map { TagView.TagItem(it, it, false) })
        }
    }

    /**
     * A SKU and its spec values joined with "|", e.g. "Red|M".
     */
    class SkuIdSpec(val skuId: String, val specs: String)

    class ExtraInfo(@JvmField val propertyName: String, @JvmField val propertyValue: String) {
        fun getPropertyName() = propertyName

        fun getPropertyValue() = propertyValue
    }

    /**
     * A block of the description: type 0 image, 1 text, 2 video (content is the URL or text).
     */
    class DetailInfo(val type: Int, val content: String, val vidCover: String)

    /**
     * The main button. redirectType -1 previews an order; any other type opens redirectContent.
     */
    class TryBtn(
            val title: String,
            val tip: String?,
            val confirmTitle: String,
            val redirectType: Int,
            val redirectContent: String?,
            val isEnabled: Int,
            val descCountdown: Long
    )

    class Privilege(val title: String?, val content: String?, val tips: String?)
}
