package com.zentera.brirotro.discover.bean

class MyUGCModel(val list: ArrayList<VideoSimpleBean>)
