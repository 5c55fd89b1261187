/*
 * Wraps the order (amount and number) together with two Long times, a balance string and a list of
 * payment method strings.
 */
package com.zentera.brirotro.order.bean

/**
 * 服务端通知下单成功响应实体类
 * */
data class SubmitOrderSuccessRespBean(
        var order:OrderBean,
        var expireTime:Long,
        var currentTime:Long,
        var accountBalance:String,
        var paymentMethods:ArrayList<String>){
    data class OrderBean(
            var orderAmount:Double,
            var orderNo:Long
    )
}
