package com.zentera.brirotro.discover.bean

class EvaluateImageListModel(val list: ArrayList<EvaluateImageBean>)
