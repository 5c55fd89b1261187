package com.zentera.brirotro.redeem.bean

/** A page of the flower or water log. */
class WealthRecordListModel {
    var rows: ArrayList<WealthRecordBean> = ArrayList()
}
