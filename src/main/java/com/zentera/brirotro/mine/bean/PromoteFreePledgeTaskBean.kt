package com.zentera.brirotro.mine.bean

import com.zentera.brirotro.login.bean.LoginFlowBean

/**
 * 提升免押金额度的任务 (accounts/free_deposit_amount/increase_guidance)
 */
class PromoteFreePledgeTaskBean(
        val title: String = "",
        val tipsTitle: String = "",
        val tipsContent: String = "",
        val guidanceList: ArrayList<TaskBean> = ArrayList()
) {
    /**
     * One task. nextFlowNode 23 opens the contacts, 24 the Alipay authorisation, any other node a
     * step of the verification flow. status 0 is not available yet, 1 to do, 2 done.
     */
    class TaskBean(
            val title: String = "",
            val tips: String = "",
            val iconUrl: String = "",
            val buttonText: String = "",
            val status: Int = 0,
            val nextFlowNode: Int = 0,
            val nextFlowNodeParams: ArrayList<String>? = null
    ) {
        fun toLoginFlowBean(): LoginFlowBean = LoginFlowBean(1, nextFlowNode, nextFlowNodeParams)
    }
}
