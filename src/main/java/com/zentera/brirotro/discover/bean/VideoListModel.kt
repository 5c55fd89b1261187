package com.zentera.brirotro.discover.bean

class VideoListModel(val list: ArrayList<VideoBean>)
