package com.zentera.brirotro.mine.bean

class BankListBean(val bankList: ArrayList<BankBean> = ArrayList())
