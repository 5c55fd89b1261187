package com.zentera.brirotro.index.bean

import java.io.Serializable

/**
 * The ad a completed gift-box task offers (TaskCompleteModel.giftAd). By type: 0 and 3 its picture
 * (GiftAdActivity; 3 over the whole screen), 1 the web page of url, 2 and 4 a full-screen or banner
 * ad of the ad SDK's slotId, 5 the SSP ad sspAdObj. deferRequirePushAuthority 1 asks for the push
 * permission after the next share.
 */
class GiftAdBean(
    val id: String = "",
    val type: Int = 0,
    val pic: String? = null,
    val url: String = "",
    val slotId: String? = null,
    val sspAdObj: SSPAdBean? = null,
    val deferRequirePushAuthority: Int = 0
) : Serializable
