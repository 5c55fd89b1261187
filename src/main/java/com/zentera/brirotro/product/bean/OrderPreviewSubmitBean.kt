package com.zentera.brirotro.product.bean

/**
 * What an order preview or submit sends; -1 and empty mean "not chosen".
 */
class OrderPreviewSubmitBean(var productId: String) {
    var checkInventory = 0
    var duration = -1
    var isBuyInsurance = -1
    var postagePaymentMethod = -1
    var btnTitle: String? = null
    var couponId: String? = null
    var quantity = 1
    var receiverInfoId: String? = null
    var idCardNo: String? = null
}
