package com.zentera.brirotro.mine.bean

import java.io.Serializable

/**
 * 收货地址 (one entry of accounts/me/receiverInfos). The address text is "province city district street".
 */
class AddressBean(
        var id: Long = 0L,
        var receiverName: String = "",
        var receiverMobile: String = "",
        var receiverAddress: String = ""
) : Serializable
