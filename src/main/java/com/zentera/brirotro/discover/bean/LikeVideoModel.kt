package com.zentera.brirotro.discover.bean

class LikeVideoModel(val videoLikeList: ArrayList<VideoSimpleBean>?)
