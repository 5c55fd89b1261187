package com.zentera.brirotro.redeem.bean

/** A page of the withdrawal records. */
class WithdrawRecordListModel {
    var list: ArrayList<WithdrawRecordBean> = ArrayList()
}
