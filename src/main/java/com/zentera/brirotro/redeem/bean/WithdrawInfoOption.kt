package com.zentera.brirotro.redeem.bean

/**
 * A withdrawal amount to pick: its money text, an optional tag, status 1 when it can be picked (0
 * greyed), isSelected 1 when picked, and whether a phone number must be linked first.
 */
class WithdrawInfoOption {
    var uuid: String = ""
    var money: String = ""
    var tag: String? = null
    var tagStatus: Int = 0
    var status: Int = 0
    var isSelected: Int = 0
    var needAssociateMobile: Int = 0
}
