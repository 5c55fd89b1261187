package com.zentera.brirotro.index.bean

/**
 * The answer to a completed gift-box task (POST giftbox_floating, code 0): whether the task is
 * active, the gift shown on the box or the guide texts, the ad it offers, and the new config when
 * it changed.
 */
class TaskCompleteModel(
    val isEnabled: Int = 0,
    val showType: Int = 0,
    val giftPic: String? = null,
    val giftText: String? = null,
    val giftTextColor: String? = null,
    val giftAmount: Int = 0,
    val toast: String? = null,
    val firstTitle: String? = null,
    val firstTitleContent: String? = null,
    val secondTitle: String? = null,
    val secondTitleContent: String? = null,
    val giftAd: GiftAdBean? = null,
    val config: ConfigBean? = null
)
