/*
 * Holds one product's details as a plain data class with no logic: image lists, prices kept as
 * strings, Int fields such as isAvailable and fav, scramble and arrival times, and name-value
 * extra properties.
 */
package com.zentera.brirotro.product.bean

import java.util.ArrayList

/**
 * Fields up to isLast are var and can be reassigned after construction, while later ones are val;
 * as a data class, two responses with equal fields compare equal, lists by contents.
 */
data class ProductDetailsResp(
    var imgUrlList: java.util.ArrayList<String>,
    var isAvailable: Int,
    var brandNameCn: String,
    var productId: String,
    var ownPrice: String,
    var ownPriceTips: String,
    var retailPrice: String,
    var productName: String,
    var isIdentified: Int,
    var extraInfoList: java.util.ArrayList<ExtraInfo>,
    var detailImgUrlList: java.util.ArrayList<String>,
    var brandNameEn: String,
    var subTitle: String,
    var fav: Int,
    var notify: Int,
    var isLast: Int,
    //productTagList 商品标签
    val productTagList: ArrayList<String>,
    //titleTag 标题标签
    val titleTag: String,
    val deliveryTips: String,
    //试用申请数
    val participate: Int,
    val arrivalTimeFormat: String,
    val arrivalTime: Long,
    val canScramble: Int,
    val currentTime: Long,
    val lastScrambleTime: Long,
    //商品购买须知
    val scrambleProductInstruction: String,
    //已提交申请
    val hasScrambled: Int,
    //商品是否结束（申请已结束）
    val isOver: Int,
    //分类
    val categoryName: String,
    val leftCornerTip: String,
    //h5链接
    val h5Url: String
) {
    /**
     * One name-value pair in extraInfoList, referenced from outside as
     * ProductDetailsResp.ExtraInfo.
     */
    data class ExtraInfo(var propertyName: String, var propertyValue: String)
}
