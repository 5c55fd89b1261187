package com.zentera.brirotro.mine.bean

class RefundListBean(val list: ArrayList<RefundBean> = ArrayList())
