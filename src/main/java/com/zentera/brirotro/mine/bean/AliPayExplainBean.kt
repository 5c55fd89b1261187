package com.zentera.brirotro.mine.bean

/**
 * 支付宝预授权说明: tips[0] explains, tips[1] is the bold tip. nextFlowNode -1 means the Alipay
 * authorisation itself (alipay_rq_body) comes next, any other node a step of the verification flow.
 */
class AliPayExplainBean(
        val logo: String = "",
        val tips: ArrayList<String>? = null,
        val alipay_rq_body: String = "",
        val nextFlowNode: Int = -1,
        val nextFlowNodeParams: ArrayList<String>? = null
)
