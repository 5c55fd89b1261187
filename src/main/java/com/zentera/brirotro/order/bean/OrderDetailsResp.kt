/*
 * Response wrapper around a single order detail object.
 */
package com.zentera.brirotro.order.bean

class OrderDetailsResp(
        val orderDetail: OrderDetail
)
