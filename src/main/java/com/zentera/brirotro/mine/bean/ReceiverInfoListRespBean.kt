/*
 * Wraps a mutable list of receiver entries, each holding an address, mobile number and name as
 * strings.
 */
package com.zentera.brirotro.mine.bean

/**
 * 地址列表实体类
 * */
data class ReceiverInfoListRespBean(
        var receiverInfos:ArrayList<ReceiverInfo>
){
    data class ReceiverInfo(
            var receiverAddress:String,
            var receiverMobile:String,
            var receiverName:String
    )
}
