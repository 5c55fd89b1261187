package com.zentera.brirotro.discover.bean

class ConcernListModel(val items: ArrayList<ConcernBean>)
