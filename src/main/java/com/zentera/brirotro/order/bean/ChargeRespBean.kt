/*
 * Charge response holding the charge, buyout order number and mobile-link flag.
 */
package com.zentera.brirotro.order.bean

class ChargeRespBean(
        var charge: String,
        val buyoutOrderNo: String,     //追加赎回时的orderid
        val needAssociateMobile: String    //是否需要关联手机号(手机号跟主体账号关联 非必须手机号字段
)
