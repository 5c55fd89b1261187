package com.zentera.brirotro.product.bean

import java.util.ArrayList

/**
 * 成功邀请列表
 */
class InviteSuccessRecordModel(
        val list: ArrayList<InviteSuccessBean>,
        val ruleTitle: String,
        val ruleContent: String) {
}
