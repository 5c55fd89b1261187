package com.zentera.brirotro.mine.bean

class FreezeDetailListBean(val freezeDetailList: ArrayList<FreezeDetailBean> = ArrayList())
