package com.zentera.brirotro.order.bean

/**
 * The payment channels an order may be paid with, such as "wx", "alipay", "upacp" or "account_balance".
 */
class PayMethodsBean(val paymentMethods: ArrayList<String>)
