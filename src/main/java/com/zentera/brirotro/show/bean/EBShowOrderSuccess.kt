package com.zentera.brirotro.show.bean

/**
 * desc: 表示订单提交成功
 */
class EBShowOrderSuccess()
