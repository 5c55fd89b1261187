package com.zentera.brirotro.index.bean

/**
 * The flower banner of the home page ("flowerBanner" template, and the answer of
 * index_page/fetch_flower): the flower's picture, its hint and button text, what the button does
 * (actionType 1 fetches a flower, 2 shows the next hint, 3 needs WeChat linked, others open
 * targetInfo), and the texts shown after linking WeChat.
 */
class FlowerBannerBean(
        var hint: String = "",
        var actionHint: String = "",
        var actionType: Int = 0,
        val nextHint: String = "",
        val nextActionHint: String = "",
        val growStatusPic: String = "",
        val remainFlowers: Int = 0,
        val bindSuccess: String = "",
        val bindFailure: String = "",
        val targetInfo: JMPBean = JMPBean(0, "", ""),
        val redirectType: Int = 0,
        val redirectContent: String = ""
)
