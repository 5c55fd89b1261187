package com.zentera.brirotro.mine.bean

/**
 * 地址列表
 */
class AddressInfoListBean(val receiverInfos: ArrayList<AddressBean> = ArrayList())
