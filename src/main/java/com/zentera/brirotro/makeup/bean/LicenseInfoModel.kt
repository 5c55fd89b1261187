package com.zentera.brirotro.makeup.bean

class LicenseInfoModel(val infos: ArrayList<KVBean> = ArrayList())
