package com.zentera.brirotro.index.bean

import com.zentera.brirotro.discover.bean.VideoAdBean

/**
 * The server's settings for this run (GET config/query): which tabs and login ways show, the
 * texts and links of screens, the images to cache ahead and the offline web bundles.
 * Flags are 1 for on. Every field has a default, so Gson fills an answer that leaves some out.
 */
class ConfigBean(
    val showProductTabbar: Int = 0,
    val defaultTab: Int = 0,
    val enableSIMLogin: Int = 0,
    val enableSkinRecord: Int = 0,
    val loginFlowToggle: Int = 0,
    val caches: List<String>? = null,
    val localH5List: List<LocalH5Bean>? = null,
    val agreementUrl: String? = null,
    val uploadUrl: String? = null,
    val pledgeRefundDirectUrl: String? = null,
    val videoAd: VideoAdBean? = null,
    val wechatNo: String = "",
    val customServiceText: String? = null,
    val searchAdText: String? = null,
    val searchActualText: String? = null,
    val makeupSearchAdText: String? = null,
    val realPersonVerifyFailureTips: String? = null,
    val forgetPasswordTips: String? = null,
    val inputBoxTitle: String? = null,
    @JvmField val myBankCardBtText: String? = null,
    val myBonusPointText: String? = null,
    val ongoingOrdersText: String? = null,
    val orderShowBtText: String? = null,
    val orderShowPageButton: String? = null,
    val orderShowInstruction: String? = null,
    val orderShowGuideImg: String? = null,
    val orderShowGuideUrl: String? = null
) {
    fun getMyBankCardBtText(): String? = myBankCardBtText
}
