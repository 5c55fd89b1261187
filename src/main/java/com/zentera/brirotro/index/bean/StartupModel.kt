package com.zentera.brirotro.index.bean

/**
 * The splash ad (POST start_up): its picture, the ad ids reported to ads/report, the impression and
 * click monitor URLs, where a tap leads, and its expiry in epoch seconds.
 */
class StartupModel(
    val adId: String? = null,
    val adKey: String? = null,
    val adPartner: String? = null,
    val pic: String = "",
    val expireTime: Long = 0,
    val impression: List<String> = ArrayList(),
    val monitor: List<String> = ArrayList(),
    val redirectType: Int = 0,
    val redirectContent: String? = null
)
