package com.zentera.brirotro.makeup.bean

class MakeupListModel(val makeups: ArrayList<MakeupBean> = ArrayList())
