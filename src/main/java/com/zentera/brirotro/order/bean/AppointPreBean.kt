package com.zentera.brirotro.order.bean

import com.zentera.brirotro.mine.bean.AddressBean

/**
 * The return-pickup form of an order: the product, the postage note, the pickup address (null when
 * the user has none) and two link buttons.
 */
class AppointPreBean(
        val productName: String,
        val productPic: String,
        val postageInstructions: String,
        var receiverInfo: AddressBean?,
        val upRightButtonConfig: LinkButton,
        val bottomButtonConfig: LinkButton
) {
    /**
     * A button that opens a web page; an empty title hides it.
     */
    class LinkButton(val title: String?, val url: String)
}
