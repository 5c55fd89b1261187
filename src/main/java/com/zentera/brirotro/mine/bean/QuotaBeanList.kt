package com.zentera.brirotro.mine.bean

class QuotaBeanList(val list: ArrayList<QuotaBean> = ArrayList())
